/*
 * Shows a paged list of tickets with a stage spinner, saved filters, a current-week toggle, a
 * master search and a multi-select options popup. init wires the views, loads passed-in or saved
 * filters and asks GetProjectDetailApi for page 1 of 20 rows. Each request sends the spinner's tag
 * as the stage id, the page number, week, year and the JSON built by getFilterApplied.
 * getAllTicketList takes each page, refreshes the stage spinner, adds rows or builds a new
 * adapter, and sets isLoadMore, which the scroll listener reads before asking for the next page.
 * Pull-to-refresh, the week button, a stage change and onResume (when the RefreshTicket preference
 * is "yes") each set pageNo back to 1 and null the adapter, so the next result replaces the list
 * instead of adding to it.
 */
package zenlevel.application.project;

import zenlevel.application.activities.AddTicketScreen;
import zenlevel.application.adapters.MasterSearchAdapter;
import zenlevel.application.adapters.TicketStatusAdapter;
import zenlevel.application.helpers.Constant;
import zenlevel.application.helpers.MyPreferences;
import zenlevel.application.helpers.constantKT;
import zenlevel.application.interfaces.TopBarControls;
import zenlevel.application.pojo.filterDynamicPojo;
import zenlevel.application.pojo.listSelectionpojo;
import zenlevel.application.responses.login.projects.Tickets.SingleTab;
import zenlevel.application.responses.login.ticket.ticketGridPojo;
import zenlevel.application.web_apis.GetProjectDetailApi;
import zenlevel.application.web_apis.GetSearchResults;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenlevel.workdek.R;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ticketFragment extends Fragment
{
	View mainView = null;
	InputMethodManager inputMethodManager = null;
	/**
	 * Positions of long-pressed tickets; the adapter's selection callback replaces this list, and
	 * the more button opens its popup only when the list is non-empty.
	 */
	ArrayList<Integer> selectedTicket = new ArrayList<>();
	Constant constant = null;
	PopupWindow moreOptionPopUp=null;
	TextView topBarTitle;

	ImageView moreBtn, menuBtn, searchBtn, filterIcon;
	LinearLayout option_home;

	RelativeLayout searchLayout;
	ImageView searchBackBtn;
	EditText searchEditText;
	LinearLayout suggestionLayout = null;
	ArrayList<ticketGridPojo.Ticket> ticketGridList;

	RecyclerView filterRecyclerView, searchRecyclerView;
	ticketGridAdapter adapter;
	GetProjectDetailApi ticketgrid;
	LinearLayoutManager linearManager;
	FloatingActionMenu floatingButtonLayout;
	TopBarControls topBarControls;
	TextView currentweek;

	int totalItemCount,pastVisibleItems,visibleItemCount;
	/**
	 * pageNo is the 1-based page sent with every request, always with a page size of 20;
	 * getTotalItemCount holds the selected stage's ticket count parsed from its tab.
	 */
	int pageNo = 1,getTotalItemCount = 0;
	/**
	 * Set by getAllTicketList and cleared by the scroll listener just before it asks for a page,
	 * so at most one next-page request is started per result received.
	 */
	private boolean isLoadMore=false;
	SwipeRefreshLayout swipeRefreshLayout = null;

	TextView noTickets = null;
	Spinner task_stages;
	LinearLayout task_stages_ll;

	String getSearchText = "";
	GetSearchResults getSearchResults = null;

	/**
	 * Week and year sent with each request and written into the ticket_week and year filter
	 * entries; an empty string means no week is applied.
	 */
	String currentWeek = "";
	String year = "";

	MyPreferences myPreferences = null;
	/**
	 * Key under which filters are saved and read; when the fragment gets a "filters" argument, the
	 * "from" argument is appended to it, so each caller keeps its own filter set.
	 */
	String typeFilter = "ticketfilter";

	constantKT constantkt;
	/**
	 * Set only by a touch on the stage spinner, so onItemSelected can tell a user's choice from a
	 * selection made when an adapter is set or updated.
	 */
	Boolean isselectedValue = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The inflated view is kept in mainView and reused when the view is created again, so init
		// and its listeners run only once per fragment instance.
		if (mainView == null)
		{
			mainView = inflater.inflate(R.layout.ticket_layout, container, false);
			init();
		}
		return mainView;
	}

	public void init()
	{
		constant = new Constant(getActivity());
		constantkt = new constantKT();
		myPreferences = new MyPreferences(getActivity());
		task_stages = mainView.findViewById(R.id.task_stages);
		// The spinner's tag carries the stage id sent with every ticket request; it starts as "1"
		// and is replaced when the user picks a stage.
		task_stages.setTag("1");

		ticketgrid = new GetProjectDetailApi(getActivity());/********** ->Api used to get the Ticket grid <- **********/
		task_stages_ll = mainView.findViewById(R.id.task_stages_ll);
		option_home = mainView.findViewById(R.id.option_home);
		currentweek = mainView.findViewById(R.id.currentweek);
		filterRecyclerView = mainView.findViewById(R.id.filterRecyclerView);

		inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		floatingButtonLayout = mainView.findViewById(R.id.floatingButtonLayout);

		moreBtn = mainView.findViewById(R.id.moreBtn);

		topBarTitle = mainView.findViewById(R.id.topBarTitle);

		getSearchResults = new GetSearchResults(getActivity());
		menuBtn = mainView.findViewById(R.id.menuBtn);
		searchBtn = mainView.findViewById(R.id.searchBtn);
		searchRecyclerView = mainView.findViewById(R.id.searchRecyclerView);
			/*** Findout the Suggestion Layout ***/
		suggestionLayout = mainView.findViewById(R.id.suggestionLayout);
		filterIcon = mainView.findViewById(R.id.filterIcon);

		searchLayout = mainView.findViewById(R.id.searchLayout);
		searchBackBtn = mainView.findViewById(R.id.searchBackBtn);
		searchEditText = mainView.findViewById(R.id.searchEditText);
		swipeRefreshLayout = mainView.findViewById(R.id.refreshLayout);
		noTickets = mainView.findViewById(R.id.noProjects);

		// Adds an "Add Ticket" entry to the floating menu; tapping it closes the menu first and
		// opens AddTicketScreen with the project id extra set to "fav".
		final FloatingActionButton childButton = new FloatingActionButton(getContext());
		childButton.setButtonSize(FloatingActionButton.SIZE_NORMAL);
		childButton.setLabelText("Add Ticket");
		childButton.setImageResource(R.drawable.ticket_project);
		childButton.setColorNormal(ContextCompat.getColor(getContext(), R.color.fab_white_color));
		childButton.setColorPressed(ContextCompat.getColor(getContext(), R.color.fab_white_color));
		floatingButtonLayout.addMenuButton(childButton);
		childButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				floatingButtonLayout.close(true);
				Intent intent = new Intent(getContext(), AddTicketScreen.class);
				intent.putExtra("projectid", "fav");
				startActivity(intent);
			}
		});

		/*********** When click on Filter Icon then onclick this function start *************/
		filterIcon.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				Log.e("ticket cliskedddd--->", typeFilter);
				// The filter screen is told which saved filter set to edit through the "typeis"
				// extra, which must match typeFilter so onResume reads back the same set.
				startActivity(new Intent(getContext(), ticket_filter.class).putExtra("typeis", typeFilter));
			}
		});
		/*********** When click on Filter Icon then onclick this function end *************/



		/*********** When click on more button then this function start *************/
		moreBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// Options act on the current selection, so with nothing long-pressed only a toast
				// is shown.
				if (selectedTicket.size() > 0)
				{
					ticketMoreOptionMenu(view);
				}
				else
				{
					constant.showLongToast("Please select ticket first by long press");
				}
			}
		});
		/*********** When click on more button then this function ended *************/



		/*********** Click function of menu  button ********************* */
		menuBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				getActivity().onBackPressed();
			}
		});

		searchBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onSearchClick();
			}
		});

		/*********** Click function of close search bar ********************* */
		searchBackBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				try
				{
					// getCurrentFocus returns null when no view holds focus, so the
					// keyboard-hiding call is wrapped and its NullPointerException only logged,
					// letting the search bar close anyway.
					inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
				}
				catch (NullPointerException npe)
				{
					System.out.println("On Back Null Pointer Exception " + npe.getMessage());
				}
				searchLayout.setVisibility(View.GONE);
				if (suggestionLayout.getVisibility() == View.VISIBLE)
				{
					suggestionLayout.setVisibility(View.GONE);
				}
				option_home.setVisibility(View.VISIBLE);
				// Clearing the text means the next search starts from an empty field.
				searchEditText.setText("");
			}
		});


		linearManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
		ticketGridList = new ArrayList<>();
		// This first adapter starts with an empty list; getAllTicketList keeps it while adapter is
		// non-null and builds a new one after a reset.
		adapter = new ticketGridAdapter(getContext(), ticketGridList, new ticketGridAdapter.clickListner()
		{
			@Override
			public void selectedPostion(ArrayList<Integer> selectedItem)
			{
				// Keeps the adapter's own list, so the count shown in the title follows every
				// later selection change.
				selectedTicket = selectedItem;
				if (selectedTicket.size()>0)
				{
					topBarTitle.setText("Selected (" + selectedTicket.size() + ")");
				}
				else
				{
					topBarTitle.setText("Tickets");
				}
				Log.e("selectedPostion---->","----"+selectedItem.toString());
			}

			@Override
			public void singleClick(int position)
			{
				// The ticket id is read from whichever adapter is on the RecyclerView at click
				// time, not from this instance, so it stays right after a reset has installed a
				// new adapter.
				Log.e("single click222---->","----"+((ticketGridAdapter) filterRecyclerView.getAdapter()).getListTicket().get(position).getId().toString());
				Intent intent = new Intent(getContext(),ticket_detail.class);
				intent.putExtra("single",((ticketGridAdapter) filterRecyclerView.getAdapter()).getListTicket().get(position).getId().toString());
				startActivity(intent);
			}

			@Override
			public void itemLongClick(int position)
			{
				Log.e("long click---->","----"+position);
			}

		});
		filterRecyclerView.setLayoutManager(linearManager);
		filterRecyclerView.setAdapter(adapter);
		/*********** Call function for set Recyclerview Adapter and set layout manager end ***********/

		ArrayList<filterDynamicPojo> list = new ArrayList<>();
		JSONArray jsonArray = null;

		try
		{
			// Filters passed as a JSON string in the arguments are applied to a fresh filter set;
			// without them the set saved under typeFilter is used as is.
			if (getArguments() != null && getArguments().getString("filters") != null)
			{
				jsonArray = new JSONArray(getArguments().getString("filters"));
				// The += inside this log call is what changes typeFilter, so it has to run before
				// saveFilter and setFilter, which use the new key.
				Log.e("saved filters are----->", typeFilter += getArguments().getString("from"));
				// Saving an empty list under the new key clears what was stored before the
				// passed-in filters are written onto the default set.
				constant.saveFilter(getContext(), list, typeFilter);
				lis = constantkt.getTicketFilter(getContext(), getContext().getResources());
				constant.setFilter(lis, jsonArray, getContext(), typeFilter);
			}
			else
			{
				// A JSONException from the passed string is only printed, leaving lis as the empty
				// list it was given when the fragment was built.
				lis = constant.getTicketFilter(getContext(), typeFilter);
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		// The filled filter icon marks that at least one filter holds a value.
		if (checkFilterApplied(lis))
		{
			filterIcon.setImageResource(R.drawable.filter_white_filled);
		}
		else
		{
			filterIcon.setImageResource(R.drawable.filter);
		}
		// First request: page 1, 20 rows, stage id from the spinner tag, and at this point an
		// empty week and year.
		ticketgrid.getAllTicketsAsPerList(this, task_stages.getTag().toString(), pageNo + "", 20 + "", currentWeek, year, getFilterApplied(lis));

		// The scroll listener is attached once here; later resets only change pageNo and the
		// adapter, not the listener.
		loadMoreList();

		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
		{
			@Override
			public void onRefresh()
			{
				// Refresh goes back to page 1 and drops the adapter so the result replaces the
				// rows; the saved filters are read again in case they changed.
				pageNo = 1;
				ticketGridList = new ArrayList<>();
				adapter = null;
				swipeRefreshLayout.setRefreshing(true);
				ArrayList<filterDynamicPojo> lists = constant.getTicketFilter(getContext(), typeFilter);
				ticketgrid.getAllTicketsAsPerList(ticketFragment.this, task_stages.getTag().toString(), pageNo + "", 20 + "", currentWeek, year, getFilterApplied(lists));
			}
		});

		Log.e("--ANSWER---", "" + constantkt.checkFilterHasCurrentWeek(lis));

		// Stores the week and year as they stand, which at this point are still their empty
		// starting values.
		myPreferences.saveString("currentweek", currentWeek);
		myPreferences.saveString("currentyear", year);

		currentweek.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// The first tap takes the week and year from constantKT, stores them and restyles
				// the button; later taps keep the same values and only reload from page 1.
				if (currentWeek.isEmpty())
				{
					currentWeek = constantkt.getCurrentWeek() + "";
					year = constantkt.getCurrentYear() + "";

					currentweek.setBackground(getResources().getDrawable(R.drawable.blue_btn));
					currentweek.setTextColor(getResources().getColor(R.color.white));
					myPreferences.saveString("currentweek", currentWeek);
					myPreferences.saveString("currentyear", year);
				}

				pageNo = 1;
				ticketGridList = new ArrayList<>();
				adapter = null;
				ArrayList<filterDynamicPojo> lists = constant.getTicketFilter(getContext(), typeFilter);
				ticketgrid.getAllTicketsAsPerList(ticketFragment.this, task_stages.getTag().toString(), pageNo + "", 20 + "", currentWeek, year, getFilterApplied(lists));
			}
		});
	}

	/**
	 * Returns true as soon as any entry has a non-empty answer, from date or to date; for example
	 * one entry with only a to date gives true, and an empty list gives false.
	 */
	public boolean checkFilterApplied(ArrayList<filterDynamicPojo> lis)
	{
		boolean answer = false;
		if (lis.size() > 0)
		{
			for (int i = 0; i < lis.size(); i++)
			{
				filterDynamicPojo m = lis.get(i);
				if (m.getAnswer().length() > 0 || m.getFromdate().length() > 0 || m.getTodate().length() > 0)
				{
					answer = true;
				}
			}
		}

		return answer;
	}

	/**
	 * Builds the request filter as a JSON array of small objects, one per filled entry, with list
	 * brackets stripped from answers. For otherstage, selected option ids RCA and My Day become
	 * is_rca and is_myday set to "1", and the rest are joined, so [RCA, 5, 7] gives
	 * {"is_rca":"1","otherstage":"5, 7"}. Any exception stops the loop and the array built so far
	 * is returned.
	 */
	public  JSONArray getFilterApplied(ArrayList<filterDynamicPojo> lis)
	{
		JSONArray jsonArray = new JSONArray();
		try
		{

			for (int i = 0; i < lis.size(); i++)
			{
				filterDynamicPojo m = lis.get(i);

				ArrayList<String> singleChecbox = new ArrayList<String>();
				// The ids of otherstage's selected options are collected before the answer check
				// so the RCA and My Day handling below can look at them.
				if (m.getId().equals("otherstage"))
				{
					JSONObject obj = new JSONObject();
					for (int ist = 0; ist < m.getOption().size(); ist++)
					{
						if (m.getOption().get(ist).isSelect())
						{
							singleChecbox.add(m.getOption().get(ist).getId());
						}
					}
				}
				if (m.getAnswer().length() > 0)
				{
					JSONObject obj = new JSONObject();

					//This is for my day and rca
					if (m.getId().equalsIgnoreCase("otherstage") && (singleChecbox.contains("RCA") || singleChecbox.contains("My Day"))){

						if (singleChecbox.contains("RCA")) {
							obj.put("is_rca","1");
							singleChecbox.remove("RCA");
						}

						if (singleChecbox.contains("My Day")) {
							obj.put("is_myday","1");
							singleChecbox.remove("My Day");
						}



						// If RCA and My Day were the only selected ids, no otherstage key is
						// written.
						if (singleChecbox.size() > 0) {
							obj.put(m.getId(),singleChecbox.toString().replace("]","").replace("[",""));
						}

					} else{
						obj.put(m.getId(),m.getAnswer().replace("]","").replace("[",""));
					}
					// A set week or year replaces the saved answer for the ticket_week or year
					// entry, so the week button wins over the stored filter.
					if (!currentWeek.isEmpty() && m.getId().equals("ticket_week"))
					{
						obj.put(m.getId(), currentWeek);
					}

					if (!year.isEmpty() && m.getId().equals("year"))
					{
						obj.put(m.getId(), year);
					}

					jsonArray.put(obj);

				}

				// Date ranges are checked apart from the answer: dates go from "/" to "-", so
				// 01/02/2024 becomes 01-02-2024, and the object is added only when both ends are
				// set.
				if (m.getId().equals("lastmodified"))
				{
					JSONObject obj = new JSONObject();

					if (!m.getFromdate().isEmpty())
					{
						obj.put("last_activity_from", m.getFromdate().replace("/", "-"));
					}

					if (!m.getTodate().isEmpty())
					{
						obj.put("last_activity_to", m.getTodate().replace("/", "-"));
					}

					if (!m.getFromdate().isEmpty() && !m.getTodate().isEmpty())
					{
						jsonArray.put(obj);
					}
				}

				if (m.getId().equals("datedue"))
				{
					JSONObject obj = new JSONObject();
					if (!m.getFromdate().isEmpty())
					{
						obj.put("date_from", m.getFromdate().replace("/","-"));
					}

					if (!m.getTodate().isEmpty())
					{
						obj.put("date_to", m.getTodate().replace("/","-"));
					}

					if (!m.getFromdate().isEmpty() && !m.getTodate().isEmpty())
					{
						jsonArray.put(obj);
					}

				}
			}
		}
		catch (Exception e)
		{
			e.getLocalizedMessage();
		}
		return jsonArray;
	}
	/**
	 * Filter entries read in init; it is already an empty list when the fragment is built, so
	 * checkFilterApplied and getFilterApplied get a list even when reading fails.
	 */
	ArrayList<filterDynamicPojo> lis = new ArrayList<>();

	/********** => Reloads the tickets when the filter values were updated <= **********/
	@Override
	public void onResume()
	{
		super.onResume();
		// The flag is set back to "no" before reloading so each "yes" causes only one reload.
		if (myPreferences.getStringValue(constant.RefreshTicket).equalsIgnoreCase("yes"))
		{
			myPreferences.saveString(constant.RefreshTicket, "no");
			Log.e("filter type--->", "" + typeFilter);
			ArrayList<filterDynamicPojo> lists = constant.getTicketFilter(getContext(), typeFilter);

			// With no saved filters, or filters without the current week, week and year are
			// cleared before the request is built.
			if (lists.size() == 0 || !constantkt.checkFilterHasCurrentWeek(lists))
			{
				currentWeek = "";
				year = "";
			}

			ticketGridList = new ArrayList<>();
			adapter = null;
			pageNo = 1;
			ticketgrid.getAllTicketsAsPerList(ticketFragment.this, task_stages.getTag().toString(), pageNo + "", 20 + "", currentWeek, year, getFilterApplied(lists));

			if (checkFilterApplied(lists))
			{
				filterIcon.setImageResource(R.drawable.filter_white_filled);
			}
			else
			{
				filterIcon.setImageResource(R.drawable.filter);
			}

			// Without the current week in the filters, the stored week and year are emptied too
			// and the week button goes back to its outlined style.
			if (!constantkt.checkFilterHasCurrentWeek(lists))
			{
				myPreferences.saveString("currentweek", "");
				myPreferences.saveString("currentyear", "");
				currentWeek = "";
				year = "";

				currentweek.setBackground(getResources().getDrawable(R.drawable.black_border_btn));
				currentweek.setTextColor(getResources().getColor(R.color.black_like_color));
			}

		}
	}

	private void loadMoreList()
	{
		filterRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
		{
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy)
			{
				// Only downward scrolls are checked. The end is reached when the visible count
				// plus the first visible position reaches the item count, for example 8 + 12 >=
				// 20.
				if (dy > 0)
				{
					visibleItemCount = linearManager.getChildCount();
					totalItemCount = linearManager.getItemCount();
					pastVisibleItems = linearManager.findFirstVisibleItemPosition();

					if ((visibleItemCount + pastVisibleItems) >= totalItemCount)
					{
						/********** call this function when more data for call after scrolling end recyclerview ***********/

						if (isLoadMore)
						{
							isLoadMore = false;
							// The page number goes up before the request; the filters are read
							// again so the next page uses the same set as the earlier pages.
							pageNo++;
							ArrayList<filterDynamicPojo> lists = constant.getTicketFilter(getContext(), typeFilter);
							ticketgrid.getAllTicketsAsPerList(ticketFragment.this, task_stages.getTag().toString(), pageNo + "", 20 + "", currentWeek, year, getFilterApplied(lists));
						}
					}
				}
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Takes one page of tickets and the stage tabs, where each tab has an id and a count string
	 * for its stage. The page is added to the current adapter or, after a reset, put in a new one,
	 * and isLoadMore is set from the selected tab's count.
	 */
	public void getAllTicketList(ArrayList<ticketGridPojo.Ticket> list, final ArrayList<SingleTab> tab)
	{
		Log.e(pageNo + "--before list------->", "" + ticketGridList.size());
		swipeRefreshLayout.setRefreshing(false);
		// The stage adapter is made once and then only updated, so the spinner keeps its selection
		// between pages.
		if (adapterstagetask == null)
		{
			adapterstagetask = new TicketStatusAdapter(getContext(), tab);
			task_stages.setAdapter(adapterstagetask);
		}
		else
		{
			adapterstagetask.updateList(tab);
		}
		// The touch listener returns false so the spinner still opens; it only marks that the next
		// selection comes from the user.
		task_stages.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				isselectedValue = true;
				return false;
			}
		});
		task_stages.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
			{
				// The flag is cleared at once so only one reload runs per user selection; the new
				// stage id goes into the spinner tag for later pages and refreshes.
				if(isselectedValue)
				{
					isselectedValue = false;
					ticketGridList = new ArrayList<>();
					adapter = null;
					pageNo = 1;
					task_stages.setTag(tab.get(position).id + "");
					ArrayList<filterDynamicPojo> lists = constant.getTicketFilter(getContext(), typeFilter);
					ticketgrid.getAllTicketsAsPerList(ticketFragment.this, tab.get(position).id + "", pageNo + "", 20 + "", currentWeek, year, getFilterApplied(lists));
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent)
			{
			}
		});
		// The count is a string in the tab at the spinner's selected position and is parsed here
		// as an int.
		getTotalItemCount = Integer.parseInt(tab.get(task_stages.getSelectedItemPosition()).count);
		Log.e("All ticket list------->", "" + ticketGridList.size());
		if (adapter != null)
		{
			// The current adapter gets the page, and its list is taken back so the size checks
			// below count every row shown.
			adapter.updateAdapter(list);
			ticketGridList = adapter.getListTicket();
			Log.e("adapter----->", "" + adapter.getList().size());
		}
		else
		{
			// With no adapter, the page becomes a new list and a new adapter replaces the one on
			// the RecyclerView.
			ticketGridList = new ArrayList<>();
			ticketGridList.addAll(list);
			adapter = new ticketGridAdapter(getContext(), ticketGridList, new ticketGridAdapter.clickListner()
			{
				@Override
				public void selectedPostion(ArrayList<Integer> selectedItem)
				{
					selectedTicket = selectedItem;
					if (selectedTicket.size() > 0)
					{
						topBarTitle.setText("Selected (" + selectedTicket.size() + ")");
					}
					else
					{
						topBarTitle.setText("Tickets");
					}
					Log.e("selectedPostion---->","----"+selectedItem.toString());
				}

				@Override
				public void singleClick(int position)
				{
					Intent intent = new Intent(getContext(),ticket_detail.class);
					// As in the first adapter, the id is read from the adapter on the RecyclerView
					// at click time.
					intent.putExtra("single",((ticketGridAdapter) filterRecyclerView.getAdapter()).getListTicket().get(position).getId().toString());
					startActivity(intent);
				}

				@Override
				public void itemLongClick(int position)
				{
					Log.e("long click---->","----"+position);
				}

			});
			filterRecyclerView.setLayoutManager(linearManager);
			filterRecyclerView.setAdapter(adapter);
			Log.e("adapter222----->", "" + ticketGridList.size());
		}
		// Paging stays open while the selected stage's count exceeds the rows held after this
		// page is appended. For example, with a count of 25 the first page compares 25 > 20 and
		// the second 25 > 25, which stops.
		isLoadMore = Integer.parseInt(tab.get(task_stages.getSelectedItemPosition()).count) > ticketGridList.size();
		// The empty message shows only when no rows are held after this page.
		if (ticketGridList.size() == 0)
		{
			noTickets.setVisibility(View.VISIBLE);
		}
		else
		{
			noTickets.setVisibility(View.GONE);
		}
	}

	/*** Here we create method to open search Layout
	 * When click on search button of Top-bar
	 * ****/
	public void onSearchClick()
	{
		searchLayout.setVisibility(View.VISIBLE);
		option_home.setVisibility(View.GONE);
		option_home.setVisibility(View.GONE);
		searchEditText.setText("");
		searchEditText.requestFocus();
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(searchEditText, InputMethodManager.SHOW_IMPLICIT);
		searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
			{
				System.out.println("The Action id ticket fragment is " + actionId);

				getSearchText = searchEditText.getText().toString();
				if (actionId == EditorInfo.IME_NULL)
				{
					inputMethodManager.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);

					if (getSearchText.trim().equalsIgnoreCase(""))
					{
						constant.ShowSnackBar(task_stages, "Enter any keyword to Search");
						// Returning true for blank text consumes the key so the field keeps focus
						// with nothing sent.
						return true;
					}
					searchLayout.setVisibility(View.VISIBLE);
					getSearchResults.callMasterSearchService(getSearchText);
					return true;
				}
				return false;
			}
		});
	}
	/*** Shows the master search results in the search list
	 * *****/
	public void getSearchResponse(int typeval, Object object)
	{
		Log.e("type value---->", "" + typeval);

		LinearLayoutManager linearLayoutManage = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
		searchRecyclerView.setLayoutManager(linearLayoutManage);
		ArrayList al = new ArrayList<>();

		System.out.println("The Master Search " + al.size());
		ArrayList searchlist = (ArrayList) object;
		if (searchlist.size() > 0)
		{
			suggestionLayout.setVisibility(View.VISIBLE);
			searchRecyclerView.setVisibility(View.VISIBLE);
		}
		else
		{
			suggestionLayout.setVisibility(View.GONE);
			constant.ShowSnackBar(task_stages, "No Result Found");
			searchRecyclerView.setVisibility(View.GONE);

		}
		MasterSearchAdapter searchAdapter = new MasterSearchAdapter(getContext());
		searchRecyclerView.setAdapter(searchAdapter);
		searchAdapter.NotifyList(searchlist);
	}


	/**
	 * Status 0 gives the outlined background and any other value the filled one.
	 */
	void setSpinerBackgorund(LinearLayout ll, Integer status)
	{
		if (status == 0)
			ll.setBackground(getResources().getDrawable(R.drawable.blue_border_btn));
		else
			ll.setBackground(getResources().getDrawable(R.drawable.blue_btn));
	}

	/**
	 * Opens the options popup below the given view, three quarters of the screen wide by integer
	 * division, for example 1080 gives 540 + 270 = 810. It is focusable and closes on outside
	 * touches, and the 1×1 bitmap gives it the background those touches need.
	 */
	public void ticketMoreOptionMenu(View view)
	{
		moreOptionPopUp = new PopupWindow(getActivity());
		View layout = LayoutInflater.from(getActivity()).inflate(R.layout.ticket_more_option, null);
		int with = (constant.getScreenWidth()/2)+(constant.getScreenWidth()/4);
		moreOptionPopUp.setContentView(layout);
		moreOptionPopUp.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		moreOptionPopUp.setWidth(with);
		moreOptionPopUp.setOutsideTouchable(true);
		moreOptionPopUp.setClippingEnabled(true);
		moreOptionPopUp.setFocusable(true);
		moreOptionPopUp.setBackgroundDrawable(new BitmapDrawable(getResources(), Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
		moreOptionPopUp.showAsDropDown(view);
	}

		/**
		 * Stage spinner adapter, made on the first result and updated on later ones.
		 */
		TicketStatusAdapter adapterstagetask = null;

}
