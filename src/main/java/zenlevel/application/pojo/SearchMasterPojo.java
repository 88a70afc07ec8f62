package zenlevel.application.pojo;

import java.util.ArrayList;

/**
 * One group of master search results: its title ("Users", "Tasks"...) and its items.
 */
public class SearchMasterPojo {

    String title;
    ArrayList<?> arrayList;

    public SearchMasterPojo(String title, ArrayList<?> arrayList) {
        this.title = title;
        this.arrayList = arrayList;
    }

    public String getTitle() {
        return title;
    }

    public ArrayList<?> getArrayList() {
        return arrayList;
    }
}
