/*
 * Pairs a week label string with a selection flag that starts false; weekYear stays null until
 * setWeekYear is called.
 */
package zenlevel.application.pojo;

public class WeekPojo {
    String weekYear;
    boolean  select = false;

    public String getWeekYear() {
        return weekYear;
    }

    public void setWeekYear(String weekYear) {
        this.weekYear = weekYear;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
