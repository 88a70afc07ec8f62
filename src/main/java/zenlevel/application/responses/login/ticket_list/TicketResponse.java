package zenlevel.application.responses.login.ticket_list;

import java.util.ArrayList;

/**
 * Reply of the ticket list, filter and search requests.
 */
public class TicketResponse {

    private int status;
    private String message;
    private Data data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    /**
     * One page of tickets, the total number of tickets and the position reached so far.
     */
    public static class Data {

        private ArrayList<SingleTicket> zohoprojects;
        private int totalzohoprojects;
        private int position;

        public ArrayList<SingleTicket> getZohoprojects() {
            return zohoprojects;
        }

        public int getTotalzohoprojects() {
            return totalzohoprojects;
        }

        public int getPosition() {
            return position;
        }
    }
}
