/*
 * Holds a status code, a message and one data object. The data object splits today's people into
 * birthday and anniversary lists, and its events and polls reuse WallHomePojo.wallData, so they
 * have the full wall post shape. There are only getters, so each field keeps its default until
 * filled from outside.
 */
package zenlevel.application.pojo;

import java.util.List;

/**
 * Today's birthdays, work anniversaries, events and polls.
 */
public class BirthdayAnniPojo {

    /**
     * A primitive status reads as 0 when it was never set.
     */
    private int status;
    private String message;
    private DataBirthday data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public DataBirthday getData() {
        return data;
    }

    /**
     * Events and polls are wall posts.
     */
    public static class DataBirthday {

        private String current_date;
        /**
         * Each list is null rather than empty when it was never set.
         */
        private List<Birthday> birthday;
        private List<Anniversary> anniversary;
        private List<WallHomePojo.wallData> events;
        private List<WallHomePojo.wallData> polls;

        public String getCurrent_date() {
            return current_date;
        }

        public List<Birthday> getBirthday() {
            return birthday;
        }

        public List<Anniversary> getAnniversary() {
            return anniversary;
        }

        public List<WallHomePojo.wallData> getEvents() {
            return events;
        }

        public List<WallHomePojo.wallData> getPolls() {
            return polls;
        }
    }

    public static class Birthday {

        /**
         * The id is a boxed Integer and may be null, and unboxing a null id to int throws
         * NullPointerException.
         */
        private Integer id;
        private String firstName;
        private String lastName;
        private Company company;

        public Integer getId() {
            return id;
        }

        public String getFirstName() {
            return firstName;
        }

        public String getLastName() {
            return lastName;
        }

        /**
         * The company sits in its own object, so getCompany() can return null before
         * getCompanyName() is reached.
         */
        public Company getCompany() {
            return company;
        }
    }

    /**
     * anniversary_year_diff is the number of years completed.
     */
    public static class Anniversary {

        private Integer id;
        private String firstName;
        private String lastName;
        /**
         * This is a primitive, so a count that was never set reads as 0 years.
         */
        private int anniversary_year_diff;
        private Company company;

        public Integer getId() {
            return id;
        }

        public String getFirstName() {
            return firstName;
        }

        public String getLastName() {
            return lastName;
        }

        public int getAnniversary_year_diff() {
            return anniversary_year_diff;
        }

        public Company getCompany() {
            return company;
        }
    }

    public static class Company {

        private String companyName;

        public String getCompanyName() {
            return companyName;
        }
    }
}
