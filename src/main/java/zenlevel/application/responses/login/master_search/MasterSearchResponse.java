package zenlevel.application.responses.login.master_search;

/**
 * Reply of the master search call, with the grouped results in data.
 */
public class MasterSearchResponse {

    private int status;
    private String message;
    private MasterSearchData data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public MasterSearchData getData() {
        return data;
    }
}
