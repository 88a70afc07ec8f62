/*
 * Holds a user's ids and names, with three nested records for the profile photo, the department
 * and the company. All four classes implement Serializable, because serializing an object that
 * holds a PostedBy_, such as a wall post, also writes this user and its nested records.
 */
package zenlevel.application.pojo;

import java.io.Serializable;

/**
 * A user as the server sends it inside posts, comments, tasks and notes.
 */
public class PostedBy_ implements Serializable {

    private Integer id;
    /**
     * id and profileId are separate boxed values, and either may be null.
     */
    private Integer profileId;
    private String firstName;
    private String lastName;
    private Integer addedby;
    /**
     * setProfile replaces the whole Profile, while Profile.setPhoto changes the photo in place.
     */
    private Profile profile;
    /**
     * Department and Company expose public fields with no getters, and getDepartment() or
     * getCompany() may return null before those fields are read.
     */
    private Department department;
    private Company company;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getProfileId() {
        return profileId;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    /**
     * The id of the user who added this follower.
     */
    public Integer getAddedby() {
        return addedby;
    }

    public void setAddedby(Integer addedby) {
        this.addedby = addedby;
    }

    public Profile getProfile() {
        return profile;
    }

    public void setProfile(Profile profile) {
        this.profile = profile;
    }

    public Department getDepartment() {
        return department;
    }

    public Company getCompany() {
        return company;
    }

    /**
     * photo is the file name under the profile image path.
     */
    public static class Profile implements Serializable {

        private String photo;

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }
    }

    public static class Department implements Serializable {
        public String department_name;
    }

    public static class Company implements Serializable {
        public String company_name;
    }
}
