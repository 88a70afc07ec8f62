/*
 * Holds one project-grid reply as fields read through getters. The outer object carries the
 * status, the totals, the tab lists and the project lists, and nested types describe each group,
 * project, project user and setting. Data runs from a Group to its Project entries and from each
 * Project to its users and meta. The outer class has no setters, so its fields stay null or 0
 * until the object is filled from outside. Project and the types below it implement Serializable;
 * Group and the outer class do not.
 */
package zenlevel.application.pojo;

import zenlevel.application.responses.login.projects.Tickets.SingleTab;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of the project grid: the projects (project view) or the groups with their projects
 * (group view), the status tabs, and the totals used for paging.
 */
public class gridProjectPojo {

    /**
     * An Integer rather than an int, so it is null when no status was given, and unboxing it into
     * an int then throws a NullPointerException.
     */
    private Integer status;
    private int total_projects;
    private int totalGroup;
    private ArrayList<SingleTab> projectTabs;
    private ArrayList<SingleTab> groupTabs;
    private ArrayList<Project> projects;
    private ArrayList<Project> wdprojectsrecent;
    private ArrayList<Group> groups;

    public Integer getStatus() {
        return status;
    }

    public int getTotal_projects() {
        return total_projects;
    }

    public int getTotalGroup() {
        return totalGroup;
    }

    public ArrayList<SingleTab> getProjectTabs() {
        return projectTabs;
    }

    public ArrayList<SingleTab> getGroupTabs() {
        return groupTabs;
    }

    /**
     * The getters return the stored lists themselves, so adding to or removing from a returned
     * list changes this object too.
     */
    public ArrayList<Project> getProjects() {
        return projects;
    }

    /**
     * The projects the user opened last, shown as the first group.
     */
    public ArrayList<Project> getWdprojectsrecent() {
        return wdprojectsrecent;
    }

    public ArrayList<Group> getGroups() {
        return groups;
    }

    /**
     * A group and its projects. The "Recent Accessed Projects" group made on the device has id -1.
     */
    public static class Group {

        /**
         * Compare ids with equals or after unboxing: -1 is in the Integer cache, but two equal
         * Integer objects outside -128 to 127 can differ under ==.
         */
        private Integer id;
        private String name;
        private ArrayList<Project> project;

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public ArrayList<Project> getProject() {
            return project;
        }

        /**
         * Stores the given list reference, so the Group and the caller share one list.
         */
        public void setProject(ArrayList<Project> project) {
            this.project = project;
        }
    }

    /**
     * One project of the grid; it is also kept offline as JSON. The owner is the project user with
     * role 5.
     */
    public static class Project implements Serializable {

        private Integer projectId;
        private String code;
        private String projectName;
        private String projectStatus;
        private String projectType;
        private String projectAmcStatus;
        private String projectCity;
        private String crmProjectId;
        private Integer wdGroupId;
        private Integer companyId;
        private String technologyId;
        private String createdAt;
        /**
         * Ticket counts are floats, which hold whole numbers exactly only up to 16,777,216 (2^24);
         * a count of 16,777,217 reads back as 16,777,216.
         */
        private float openTicketsCount;
        private float totalTicketsCount;
        private int is_starred;
        private String favcat_id;
        /**
         * Java serialization of a Project also writes these lists and their elements, whose types
         * implement Serializable; the list objects must be serializable as well, as ArrayList is.
         */
        private List<PivotProjectUser_> pivotProjectUsers;
        private List<Metum_> meta;

        public Integer getProjectId() {
            return projectId;
        }

        public String getCode() {
            return code;
        }

        public String getProjectName() {
            return projectName;
        }

        public String getProjectStatus() {
            return projectStatus;
        }

        public String getProjectType() {
            return projectType;
        }

        public String getProjectAmcStatus() {
            return projectAmcStatus;
        }

        public String getProjectCity() {
            return projectCity;
        }

        public String getCrmProjectId() {
            return crmProjectId;
        }

        public Integer getWdGroupId() {
            return wdGroupId;
        }

        public Integer getCompanyId() {
            return companyId;
        }

        public String getTechnologyId() {
            return technologyId;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public float getOpenTicketsCount() {
            return openTicketsCount;
        }

        public float getTotalTicketsCount() {
            return totalTicketsCount;
        }

        public int getIs_starred() {
            return is_starred;
        }

        public String getFavcat_id() {
            return favcat_id;
        }

        public List<PivotProjectUser_> getPivotProjectUsers() {
            return pivotProjectUsers;
        }

        public List<Metum_> getMeta() {
            return meta;
        }
    }

    /**
     * A user of a project with the role in it; role 5 is the owner.
     */
    public static class PivotProjectUser_ implements Serializable {

        private Integer userId;
        /**
         * Role is an Integer, so finding the owner with role 5 must handle null: unboxing a null
         * role to compare it with 5 throws, while Integer.valueOf(5).equals(role) returns false.
         */
        private Integer role;
        private PostedBy_ users;

        public Integer getUserId() {
            return userId;
        }

        public Integer getRole() {
            return role;
        }

        public PostedBy_ getUsers() {
            return users;
        }
    }

    /**
     * A project setting, for example key "can_close_ticket" with a user id as value.
     */
    public static class Metum_ implements Serializable {

        private String key;
        /**
         * The value is a String, so a user id stored here must be compared as text or parsed
         * first; for example "12" equals String.valueOf(12).
         */
        private String value;

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }

    public static class ProjectCategories implements Serializable {

        private Integer id;
        private String category;

        public Integer getId() {
            return id;
        }

        public String getCategory() {
            return category;
        }
    }

    /**
     * Carries only a group name; unlike Group it has no id or project list, and it implements
     * Serializable.
     */
    public static class ProjectGroup implements Serializable {

        private String groupName;

        public String getGroupName() {
            return groupName;
        }
    }
}
