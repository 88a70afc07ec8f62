package zenlevel.application.pojo;

/**
 * Time entered for one user of a ticket: the user id with hours and minutes as text.
 */
public class userTicketTimepojo {

    String id;
    String hours;
    String minustes;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHours() {
        return hours;
    }

    public void setHours(String hours) {
        this.hours = hours;
    }

    public String getMinustes() {
        return minustes;
    }

    public void setMinustes(String minustes) {
        this.minustes = minustes;
    }
}
