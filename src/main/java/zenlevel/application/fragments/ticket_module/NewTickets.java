/*
 * Lists the tickets of the "hold" listing, loading further pages as the user scrolls to the end.
 * TicketApi answers each request by calling useData with a page and the total count, or
 * errorMethod on any failure. useData appends the page and decides from the total whether more
 * pages exist. The scroll listener sends the next page number once that flag allows it. Unlike the
 * approved list, page 1 loads without a progress dialog.
 */
package zenlevel.application.fragments.ticket_module;

import zenlevel.application.adapters.TicketAdapter;
import zenlevel.application.helpers.Constant;
import zenlevel.application.helpers.CustomLinearLayoutManager;
import zenlevel.application.responses.login.ticket_list.SingleTicket;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenlevel.workdek.R;

import java.util.ArrayList;

public class NewTickets extends Fragment
{
    RecyclerView recyclerView = null;
    TicketApi ticketAPi = null;
    Constant constant = null;
    /**
     * Set by the two callbacks and cleared by the scroll listener before each load-more request.
     * This keeps at most one request in flight.
     */
    boolean isLoadMore = false;
    /**
     * Page requested next, starting at 1. It goes down again when a later page fails.
     */
    int pageNo = 1;
    TextView noText = null;
    TicketAdapter ticketAdapter = null;
    ArrayList<SingleTicket> ticketList = new ArrayList<>();

    CustomLinearLayoutManager linearLayoutManager = null;
    int visibleItemCount;
    int totalItemCount;
    int pastVisibleItems;

    SwipeRefreshLayout swipeRefreshLayout = null;

    public NewTickets()
    {
    }

    /**
     * The refresh layout given here is only used to stop its spinner when a reply arrives. It
     * stays null with the no-argument constructor.
     */
    public NewTickets(SwipeRefreshLayout swipeRefreshLayout)
    {
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        View view = inflater.inflate(R.layout.inflate_history_layout, container, false);
        ticketAPi = new TicketApi(getActivity());
        constant = new Constant(getActivity());

        recyclerView = view.findViewById(R.id.recyclerView);//Declaring Recycler View

        linearLayoutManager = new CustomLinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);//Initializing Layout Manger
        recyclerView.setLayoutManager(linearLayoutManager);//Setting layout Manager

        // The list and page are reset on every view creation. The adapter holds this same list, so
        // later appends show up through updateList.
        ticketList = new ArrayList<>();
        pageNo = 1;
        ticketAdapter = new TicketAdapter(getActivity(), ticketList,false);
        recyclerView.setAdapter(ticketAdapter);

        noText = view.findViewById(R.id.noHistoryText);//Declaring No Results Text View
        noText.setText("No Tickets Found.");
        noText.setVisibility(View.GONE);

        // isLoadMore is still false at this point, so the listener cannot request page 2 until
        // page 1 has been answered.
        callService();//Calling Get Ticket List Api
        loadMoreList();//Loading more tickets

        return view;
    }


    /**
     * Method to hit a get ticket list api.**/
    private void callService()
    {
        // Only load-more requests show the dialog. hideDialog runs in every callback regardless.
        if(pageNo >1)
        {
            constant.showProgressDialog();
        }

        // Requests the "hold" listing. The outcome returns through useData or errorMethod, and
        // when offline errorMethod runs before this call returns.
        ticketAPi.callGetMyTask("hold", this,pageNo);
    }


    /**
     * This Method is used in Api Class for Receiving Ticket List**/
    public void useData(ArrayList<SingleTicket> ticketList, int totalzohoprojects)
    {
        // Receives one page and the server's total. Here ticketList without this refers to the
        // incoming page, while this.ticketList is everything loaded so far.
        if(swipeRefreshLayout !=null)
        {
            if(swipeRefreshLayout.isRefreshing())
            {
                swipeRefreshLayout.setRefreshing(false);
            }
        }

        // The page is added to the tickets already shown rather than replacing them.
        this.ticketList.addAll(ticketList);
        ticketAdapter.updateList(this.ticketList);

        constant.hideDialog();
        if (this.ticketList.size() != 0)
        {
            noText.setVisibility(View.GONE);
        } else {
            noText.setVisibility(View.VISIBLE);
        }


        // An empty page stops paging regardless of the total.
        if (ticketList.size() == 0)
        {
            isLoadMore = false;
        }
        else
        {
            // Example: a total of 12 with 10 loaded keeps paging, since 12 > 10. Once 12 are
            // loaded, 12 > 12 is false and paging stops.
            isLoadMore = totalzohoprojects > this.ticketList.size();
        }
    }

    /**
     * Runs for every failed outcome TicketApi reports, including the offline check.
     */
    public void errorMethod()
    {
        constant.hideDialog();
        if(swipeRefreshLayout !=null)
        {
            if(swipeRefreshLayout.isRefreshing())
            {
                swipeRefreshLayout.setRefreshing(false);
            }
        }

        // On failure, loaded tickets stay and the empty text shows only when none are loaded.
        // A failed later page is requested again on the next scroll to the end.
        if (pageNo > 1)
        {
            // A failed page 1 keeps isLoadMore unchanged, false on first load, so scrolling does
            // not request it again.
            pageNo--;
            isLoadMore = true;
        }
        if (ticketList.size() != 0)
        {
            noText.setVisibility(View.GONE);
        } else {
            noText.setVisibility(View.VISIBLE);
        }

        constant.showShortToast("Something went wrong while fetching New Tickets.");
    }


    /**
     * Method for Loading more list of Tickets**/
    private void loadMoreList()
    {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
        {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                // Only downward movement is checked. A dy of 0 or an upward scroll does nothing.
                if (dy > 0)
                {
                    visibleItemCount = linearLayoutManager.getChildCount();
                    totalItemCount = linearLayoutManager.getItemCount();
                    pastVisibleItems = linearLayoutManager.findFirstVisibleItemPosition();

                    // Fires when first-visible position plus visible rows reaches the item count.
                    // For example, 10 + 6 = 16 of 16 items.
                    if (visibleItemCount + pastVisibleItems >= totalItemCount)
                    {
                        if (isLoadMore)
                        {
                            // Cleared first so repeated scroll events do not send the same page
                            // twice.
                            isLoadMore = false;

                            pageNo++;
                            System.out.println("Is load More Called");
                            callService();
                        }
                    }
                }
            }
        });
    }

}
