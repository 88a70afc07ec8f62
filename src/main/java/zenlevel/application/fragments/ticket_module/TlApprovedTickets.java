package zenlevel.application.fragments.ticket_module;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * The Service Desk page of tickets approved by a team lead: the Approved page's list, paging and
 * refresh over the "tlapproved" listing.
 */
public class TlApprovedTickets extends ApprovedTickets
{
    public TlApprovedTickets()
    {
        type = "tlapproved";
    }

    public TlApprovedTickets(SwipeRefreshLayout swipeRefreshLayout)
    {
        super(swipeRefreshLayout);
        type = "tlapproved";
    }
}
