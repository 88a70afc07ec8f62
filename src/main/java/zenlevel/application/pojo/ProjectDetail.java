/*
 * Holds the parsed JSON answer for a single project. Gson binds each @SerializedName key to its
 * field: ProjectDetail is the envelope with status, error flag and message, and ProjectInsideData
 * under "data" is the project record. That record nests ProjectUserRole entries for its people
 * lists, Technology entries, and types shared with gridProjectPojo, AddListDataPojo and
 * Attachments. No method computes anything: each getter returns the stored field and each setter
 * overwrites it. Callers therefore see exactly what the response sent, or null where a key was
 * absent (0 for the one primitive int).
 */
package zenlevel.application.pojo;

import zenlevel.application.responses.login.task_view.Attachments;
import zenlevel.application.responses.login.ticket.AddListDataPojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Outer response envelope. Gson creates it through the implicit no-argument constructor and writes
 * the fields directly by reflection, without calling the setters, so the setters only matter for
 * code that builds or edits one by hand. Java serialization of it also writes data and everything
 * reachable from it, so that write throws NotSerializableException if any non-null nested value is
 * not serializable.
 */
public class ProjectDetail implements Serializable {

    /**
     * Project record under the "data" key. It is null when the response omits that key or sends
     * JSON null, so check getData() for null before reading any project field through it.
     */
    @SerializedName("data")
    @Expose
    private ProjectInsideData data;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Boxed so that an absent "error" key stays null rather than false. Writing if (getError())
     * unboxes and throws NullPointerException in that case, while Boolean.TRUE.equals(getError())
     * treats null as false.
     */
    @SerializedName("error")
    @Expose
    private Boolean error;
    /**
     * Integer-typed, so a quoted value such as "200" still parses. A non-integral number such as
     * 200.5 makes Gson's parse of the whole response fail with a JsonSyntaxException.
     */
    @SerializedName("status")
    @Expose
    private Integer status;

    public ProjectInsideData getData() {
        return data;
    }

    /**
     * Stores the given reference as it is, with no copy, so later changes made through that
     * ProjectInsideData object show up through getData() as well.
     */
    public void setData(ProjectInsideData data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Boolean getError() {
        return error;
    }

    public void setError(Boolean error) {
        this.error = error;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    /**
     * Inner (non-static) class, so code can only create one through an enclosing ProjectDetail
     * instance, as outer.new Technology(). ProjectInsideData refers to it as
     * ProjectDetail.Technology for its technology list.
     */
    public class Technology implements Serializable {

        /**
         * Integer id, while ProjectInsideData.technologyId is a String, so comparing the two needs
         * a conversion first: 7 and "7" are not equal as objects.
         */
        @SerializedName("id")
        @Expose
        private Integer id;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("created_by")
        @Expose
        private Integer createdBy;
        /**
         * Timestamps stay as the raw strings from the response; nothing in this class parses or
         * checks their format.
         */
        @SerializedName("created_at")
        @Expose
        private String createdAt;
        @SerializedName("updated_at")
        @Expose
        private String updatedAt;
        /**
         * Typed Object, so Gson picks the runtime type from the JSON value: null stays null, a
         * string becomes String, a number becomes Double and an object becomes a map. Check with
         * instanceof before casting.
         */
        @SerializedName("deleted_at")
        @Expose
        private Object deletedAt;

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

        public Integer getCreatedBy() {
            return createdBy;
        }

        public void setCreatedBy(Integer createdBy) {
            this.createdBy = createdBy;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }

        public String getUpdatedAt() {
            return updatedAt;
        }

        public void setUpdatedAt(String updatedAt) {
            this.updatedAt = updatedAt;
        }

        public Object getDeletedAt() {
            return deletedAt;
        }

        public void setDeletedAt(Object deletedAt) {
            this.deletedAt = deletedAt;
        }

    }

    /**
     * Static nested class shared by the managers, developers, QAs, followers and owners lists.
     * Only the "id" and "initials" keys are bound, and Gson skips any other keys in those JSON
     * entries.
     */
    public static class ProjectUserRole implements Serializable {
        @SerializedName("id")
        @Expose
        private Integer id;
        /**
         * Initials are taken as sent in each entry; nothing here derives them from another field,
         * so an absent key leaves null.
         */
        @SerializedName("initials")
        @Expose
        private String initials;

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public String getInitials() {
            return initials;
        }

        public void setInitials(String initials) {
            this.initials = initials;
        }


    }
    /**
     * The project record itself. Being static nested, it needs no enclosing ProjectDetail to
     * exist. Each field maps one JSON key, and the list getters return the stored list objects, so
     * a caller that adds to a returned list changes this record.
     */
    public static class ProjectInsideData implements Serializable {

        /**
         * Integer key, so Gson rejects a non-integral number here. The String-typed ids such as
         * crmProjectId accept both numbers and text, so a JSON 42 arrives there as "42".
         */
        @SerializedName("project_id")
        @Expose
        private Integer projectId;
        @SerializedName("crm_project_id")
        @Expose
        private String crmProjectId;
        @SerializedName("wd_group_id")
        @Expose
        private Integer wdGroupId;
        /**
         * Kept as a String, unlike the Integer id inside each Technology entry of the technology
         * list; code that relates the two has to convert one side.
         */
        @SerializedName("technology_id")
        @Expose
        private String technologyId;
        @SerializedName("project_name")
        @Expose
        private String projectName;
        @SerializedName("account_name")
        @Expose
        private String accountName;
        /**
         * Start and end dates stay as raw response strings. Any comparison or formatting has to
         * parse them first, and null means the key was absent or sent as null.
         */
        @SerializedName("start_date")
        @Expose
        private String startDate;
        @SerializedName("end_date")
        @Expose
        private String endDate;
        @SerializedName("user_id")
        @Expose
        private Integer userId;
        @SerializedName("dep_project_manager")
        @Expose
        private String depProjectManager;
        /**
         * The Object-typed fields take whatever JSON shape arrives. For example, a JSON 5 becomes
         * a Double 5.0, whose toString() gives "5.0", and a JSON object becomes a map, so cast
         * only after an instanceof check.
         */
        @SerializedName("dep_project_user")
        @Expose
        private Object depProjectUser;
        @SerializedName("dep_project_qa")
        @Expose
        private Object depProjectQa;
        @SerializedName("project_description")
        @Expose
        private String projectDescription;
        /**
         * Same Object typing as the fields above: the value's class depends on what the response
         * sends for "file_no", and it can differ from one response to the next.
         */
        @SerializedName("file_no")
        @Expose
        private Object fileNo;
        @SerializedName("project_city")
        @Expose
        private String projectCity;
        @SerializedName("project_type")
        @Expose
        private String projectType;
        @SerializedName("project_product")
        @Expose
        private Object projectProduct;
        @SerializedName("project_package")
        @Expose
        private Object projectPackage;
        @SerializedName("project_status")
        @Expose
        private String projectStatus;
        @SerializedName("project_amc_status")
        @Expose
        private Object projectAmcStatus;
        @SerializedName("project_case_comment")
        @Expose
        private Object projectCaseComment;
        @SerializedName("project_rating")
        @Expose
        private Object projectRating;
        @SerializedName("project_sales_person")
        @Expose
        private Object projectSalesPerson;
        /**
         * Integer flag whose meaning is left to callers. Null here means the key was missing,
         * which is not the same as 0.
         */
        @SerializedName("is_delete")
        @Expose
        private Integer isDelete;
        @SerializedName("is_type")
        @Expose
        private String isType;
        @SerializedName("wd_prefix")
        @Expose
        private String wdPrefix;
        @SerializedName("wd_ticket_prefix_temp")
        @Expose
        private String wdTicketPrefixTemp;
        @SerializedName("zoho_projectid")
        @Expose
        private Object zohoProjectid;
        @SerializedName("billing_status")
        @Expose
        private Integer billingStatus;
        @SerializedName("template_id")
        @Expose
        private Integer templateId;
        @SerializedName("is_week")
        @Expose
        private Integer isWeek;
        @SerializedName("chat_winid")
        @Expose
        private Object chatWinid;
        @SerializedName("deleted_by")
        @Expose
        private Object deletedBy;
        @SerializedName("week_start")
        @Expose
        private Object weekStart;
        @SerializedName("is_public")
        @Expose
        private Integer isPublic;
        @SerializedName("company_id")
        @Expose
        private Integer companyId;
        @SerializedName("ccode")
        @Expose
        private String ccode;
        @SerializedName("gcode")
        @Expose
        private String gcode;
        @SerializedName("created_at")
        @Expose
        private String createdAt;
        @SerializedName("updated_at")
        @Expose
        private String updatedAt;
        @SerializedName("deleted_at")
        @Expose
        private Object deletedAt;
        /**
         * Held as String. Gson's String adapter turns a JSON true into "true" and a JSON 1 into
         * "1", so callers must compare against the exact text form the response uses; the same
         * holds for userHasRequired and enableProjectNotification.
         */
        @SerializedName("user_can_edit")
        @Expose
        private String userCanEdit;
        @SerializedName("user_has_required")
        @Expose
        private String userHasRequired;
        /**
         * Boxed Boolean, so it is null when absent, and unboxing it directly in a condition throws
         * NullPointerException.
         */
        @SerializedName("is_group_manager")
        @Expose
        private Boolean isGroupManager;
        @SerializedName("enable_project_notification")
        @Expose
        private String enableProjectNotification;
        @SerializedName("project_weekly_report")
        @Expose
        private Integer projectWeeklyReport;
        @SerializedName("code")
        @Expose
        private String code;
        @SerializedName("url")
        @Expose
        private String url;
        /**
         * Counts are Float, so a JSON 12 becomes 12.0f and string concatenation shows "12.0"; cast
         * to int for whole-number display. A Float holds whole numbers exactly only up to
         * 16,777,216.
         */
        @SerializedName("open_tickets_count")
        @Expose
        private Float openTicketsCount;
        @SerializedName("total_tickets_count")
        @Expose
        private Float totalTicketsCount;
        /**
         * People lists start null, and Gson leaves them null when the key is missing. A JSON []
         * gives an empty ArrayList, so code reading them has to handle both null and empty.
         */
        @SerializedName("project_managers")
        @Expose
        private ArrayList<ProjectUserRole> projectManagers = null;
        @SerializedName("project_developers")
        @Expose
        private ArrayList<ProjectUserRole> projectDevelopers = null;
        @SerializedName("project_qas")
        @Expose
        private ArrayList<ProjectUserRole> projectQas = null;
        @SerializedName("attachment")
        @Expose
        private ArrayList<Attachments> attachment = null;
        @SerializedName("followers")
        @Expose
        private List<ProjectUserRole> followers = null;
        /**
         * Group, pivot user and category entries reuse nested types of gridProjectPojo, so edits
         * to those classes also change how this response is parsed.
         */
        @SerializedName("project_group")
        @Expose
        private gridProjectPojo.ProjectGroup projectGroup;
        /**
         * Each List<Object> element gets its type from its own JSON element: objects become maps,
         * numbers Double and strings String. The same applies to meta and favourite.
         */
        @SerializedName("comments")
        @Expose
        private List<Object> comments = null;
        @SerializedName("meta")
        @Expose
        private List<Object> meta = null;
        /**
         * Typed as a list of the inner Technology class; an absent key leaves null, and an empty
         * JSON array gives an empty list.
         */
        @SerializedName("technology")
        @Expose
        private List<ProjectDetail.Technology> technology = null;
        @SerializedName("favourite")
        @Expose
        private List<Object> favourite = null;
        @SerializedName("pivot_project_users")
        @Expose
        private List<gridProjectPojo.PivotProjectUser_> pivotProjectUsers = null;
        /**
         * Primitive int, so a missing key leaves 0 and a reader cannot tell "not sent" from 0,
         * unlike the boxed Integer fields around it.
         */
        @SerializedName("is_starred")
        @Expose
        private int is_starred;
      /**
       * meetings and notes have getters but no setters, so outside this class only parsing or
       * reflection fills them; both keep the raw string as sent.
       */
      @SerializedName("meetings")
        @Expose
        private String meetings;
        @SerializedName("notes")
        @Expose
        private String notes;
        @SerializedName("project_categories")
        @Expose
        private List<gridProjectPojo.ProjectCategories> project_categories = null;
        /**
         * Boxed Integer, so null when the key is absent; its values are interpreted by callers,
         * not here.
         */
        @SerializedName("project_awapproval_stage")
        @Expose
        private Integer project_awapproval_stage;
        /**
         * Approval users are AddListDataPojo.DataIdName entries rather than ProjectUserRole. There
         * is no explicit initializer here, but the field default is null all the same.
         */
        @SerializedName("project_approval_users")
        @Expose
        private List<AddListDataPojo.DataIdName> project_approval_users;
        /**
         * Owners list, the same shape as the other people lists; its accessor names keep the
         * snake_case of the JSON key.
         */
        @SerializedName("project_owners")
        @Expose
        private ArrayList<ProjectUserRole> project_owners = null;

        public String getNotes() {
            return notes;
        }

        public String getMeetings() {
            return meetings;
        }
        /**
         * Returns the list object itself, not a copy, so adding or removing entries through it
         * changes this record.
         */
        public ArrayList<ProjectUserRole> getProject_owners() {
            return project_owners;
        }

        public void setProject_owners(ArrayList<ProjectUserRole> project_owners) {
            this.project_owners = project_owners;
        }

        public Integer getProjectId() {
            return projectId;
        }

        public void setProjectId(Integer projectId) {
            this.projectId = projectId;
        }

        public String getCrmProjectId() {
            return crmProjectId;
        }

        public void setCrmProjectId(String crmProjectId) {
            this.crmProjectId = crmProjectId;
        }

        public Integer getWdGroupId() {
            return wdGroupId;
        }

        public void setWdGroupId(Integer wdGroupId) {
            this.wdGroupId = wdGroupId;
        }

        /**
         * Returns the raw string, which may be a JSON number turned into text by Gson, e.g. 3 read
         * as "3".
         */
        public String getTechnologyId() {
            return technologyId;
        }

        public void setTechnologyId(String technologyId) {
            this.technologyId = technologyId;
        }

        public String getProjectName() {
            return projectName;
        }

        public void setProjectName(String projectName) {
            this.projectName = projectName;
        }

        public String getAccountName() {
            return accountName;
        }

        public void setAccountName(String accountName) {
            this.accountName = accountName;
        }

        public String getStartDate() {
            return startDate;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }

        public String getEndDate() {
            return endDate;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        public Integer getUserId() {
            return userId;
        }

        public void setUserId(Integer userId) {
            this.userId = userId;
        }

        public String getDepProjectManager() {
            return depProjectManager;
        }

        public void setDepProjectManager(String depProjectManager) {
            this.depProjectManager = depProjectManager;
        }

        public Object getDepProjectUser() {
            return depProjectUser;
        }

        public void setDepProjectUser(Object depProjectUser) {
            this.depProjectUser = depProjectUser;
        }

        public Object getDepProjectQa() {
            return depProjectQa;
        }

        public void setDepProjectQa(Object depProjectQa) {
            this.depProjectQa = depProjectQa;
        }

        public String getProjectDescription() {
            return projectDescription;
        }

        public void setProjectDescription(String projectDescription) {
            this.projectDescription = projectDescription;
        }

        public Object getFileNo() {
            return fileNo;
        }

        public void setFileNo(Object fileNo) {
            this.fileNo = fileNo;
        }

        public String getProjectCity() {
            return projectCity;
        }

        public void setProjectCity(String projectCity) {
            this.projectCity = projectCity;
        }

        public String getProjectType() {
            return projectType;
        }

        public void setProjectType(String projectType) {
            this.projectType = projectType;
        }

        public Object getProjectProduct() {
            return projectProduct;
        }

        public void setProjectProduct(Object projectProduct) {
            this.projectProduct = projectProduct;
        }

        public Object getProjectPackage() {
            return projectPackage;
        }

        public void setProjectPackage(Object projectPackage) {
            this.projectPackage = projectPackage;
        }

        public String getProjectStatus() {
            return projectStatus;
        }

        public void setProjectStatus(String projectStatus) {
            this.projectStatus = projectStatus;
        }

        public Object getProjectAmcStatus() {
            return projectAmcStatus;
        }

        public void setProjectAmcStatus(Object projectAmcStatus) {
            this.projectAmcStatus = projectAmcStatus;
        }

        public Object getProjectCaseComment() {
            return projectCaseComment;
        }

        public void setProjectCaseComment(Object projectCaseComment) {
            this.projectCaseComment = projectCaseComment;
        }

        public Object getProjectRating() {
            return projectRating;
        }

        public void setProjectRating(Object projectRating) {
            this.projectRating = projectRating;
        }

        public Object getProjectSalesPerson() {
            return projectSalesPerson;
        }

        public void setProjectSalesPerson(Object projectSalesPerson) {
            this.projectSalesPerson = projectSalesPerson;
        }

        public Integer getIsDelete() {
            return isDelete;
        }

        public void setIsDelete(Integer isDelete) {
            this.isDelete = isDelete;
        }

        public String getIsType() {
            return isType;
        }

        public void setIsType(String isType) {
            this.isType = isType;
        }

        public String getWdPrefix() {
            return wdPrefix;
        }

        public void setWdPrefix(String wdPrefix) {
            this.wdPrefix = wdPrefix;
        }

        public String getWdTicketPrefixTemp() {
            return wdTicketPrefixTemp;
        }

        public void setWdTicketPrefixTemp(String wdTicketPrefixTemp) {
            this.wdTicketPrefixTemp = wdTicketPrefixTemp;
        }

        public Object getZohoProjectid() {
            return zohoProjectid;
        }

        public void setZohoProjectid(Object zohoProjectid) {
            this.zohoProjectid = zohoProjectid;
        }

        public Integer getBillingStatus() {
            return billingStatus;
        }

        public void setBillingStatus(Integer billingStatus) {
            this.billingStatus = billingStatus;
        }

        public Integer getTemplateId() {
            return templateId;
        }

        public void setTemplateId(Integer templateId) {
            this.templateId = templateId;
        }

        public Integer getIsWeek() {
            return isWeek;
        }

        public void setIsWeek(Integer isWeek) {
            this.isWeek = isWeek;
        }

        public Object getChatWinid() {
            return chatWinid;
        }

        public void setChatWinid(Object chatWinid) {
            this.chatWinid = chatWinid;
        }

        public Object getDeletedBy() {
            return deletedBy;
        }

        public void setDeletedBy(Object deletedBy) {
            this.deletedBy = deletedBy;
        }

        public Object getWeekStart() {
            return weekStart;
        }

        public void setWeekStart(Object weekStart) {
            this.weekStart = weekStart;
        }

        public Integer getIsPublic() {
            return isPublic;
        }

        public void setIsPublic(Integer isPublic) {
            this.isPublic = isPublic;
        }

        public Integer getCompanyId() {
            return companyId;
        }

        public void setCompanyId(Integer companyId) {
            this.companyId = companyId;
        }

        public String getCcode() {
            return ccode;
        }

        public void setCcode(String ccode) {
            this.ccode = ccode;
        }

        public String getGcode() {
            return gcode;
        }

        public void setGcode(String gcode) {
            this.gcode = gcode;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }

        public String getUpdatedAt() {
            return updatedAt;
        }

        public void setUpdatedAt(String updatedAt) {
            this.updatedAt = updatedAt;
        }

        public Object getDeletedAt() {
            return deletedAt;
        }

        public void setDeletedAt(Object deletedAt) {
            this.deletedAt = deletedAt;
        }

        public String getUserCanEdit() {
            return userCanEdit;
        }

        public void setUserCanEdit(String userCanEdit) {
            this.userCanEdit = userCanEdit;
        }

        public String getUserHasRequired() {
            return userHasRequired;
        }

        public void setUserHasRequired(String userHasRequired) {
            this.userHasRequired = userHasRequired;
        }

        public Boolean getIsGroupManager() {
            return isGroupManager;
        }

        public void setIsGroupManager(Boolean isGroupManager) {
            this.isGroupManager = isGroupManager;
        }

        public String getEnableProjectNotification() {
            return enableProjectNotification;
        }

        public void setEnableProjectNotification(String enableProjectNotification) {
            this.enableProjectNotification = enableProjectNotification;
        }

        public Integer getProjectWeeklyReport() {
            return projectWeeklyReport;
        }

        public void setProjectWeeklyReport(Integer projectWeeklyReport) {
            this.projectWeeklyReport = projectWeeklyReport;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        /**
         * Returns the boxed value, which is null when the key was absent; assigning it to a float
         * unboxes and throws NullPointerException in that case.
         */
        public Float getOpenTicketsCount() {
            return openTicketsCount;
        }

        public void setOpenTicketsCount(Float openTicketsCount) {
            this.openTicketsCount = openTicketsCount;
        }

        public Float getTotalTicketsCount() {
            return totalTicketsCount;
        }

        public void setTotalTicketsCount(Float totalTicketsCount) {
            this.totalTicketsCount = totalTicketsCount;
        }

        public ArrayList<ProjectUserRole> getProjectManagers() {
            return projectManagers;
        }

        /**
         * Stores the caller's list object directly, so later edits to that list are visible
         * through getProjectManagers().
         */
        public void setProjectManagers(ArrayList<ProjectUserRole> projectManagers) {
            this.projectManagers = projectManagers;
        }

        public ArrayList<ProjectUserRole> getProjectDevelopers() {
            return projectDevelopers;
        }

        public void setProjectDevelopers(ArrayList<ProjectUserRole> projectDevelopers) {
            this.projectDevelopers = projectDevelopers;
        }

        public ArrayList<ProjectUserRole> getProjectQas() {
            return projectQas;
        }

        public void setProjectQas(ArrayList<ProjectUserRole> projectQas) {
            this.projectQas = projectQas;
        }

        public List<ProjectUserRole> getFollowers() {
            return followers;
        }

        public void setFollowers(List<ProjectUserRole> followers) {
            this.followers = followers;
        }

        public gridProjectPojo.ProjectGroup getProjectGroup() {
            return projectGroup;
        }

        public void setProjectGroup(gridProjectPojo.ProjectGroup projectGroup) {
            this.projectGroup = projectGroup;
        }

        public List<Object> getComments() {
            return comments;
        }

        public void setComments(List<Object> comments) {
            this.comments = comments;
        }

        public List<Object> getMeta() {
            return meta;
        }

        public void setMeta(List<Object> meta) {
            this.meta = meta;
        }

        public List<ProjectDetail.Technology> getTechnology() {
            return technology;
        }

        public void setTechnology(List<ProjectDetail.Technology> technology) {
            this.technology = technology;
        }

        public List<Object> getFavourite() {
            return favourite;
        }

        public void setFavourite(List<Object> favourite) {
            this.favourite = favourite;
        }

        public List<gridProjectPojo.PivotProjectUser_> getPivotProjectUsers() {
            return pivotProjectUsers;
        }

        public void setPivotProjectUsers(List<gridProjectPojo.PivotProjectUser_> pivotProjectUsers) {
            this.pivotProjectUsers = pivotProjectUsers;
        }

        public ArrayList<Attachments> getAttachment() {
            return attachment;
        }

        public void setAttachment(ArrayList<Attachments> attachment) {
            this.attachment = attachment;
        }

        /**
         * Returns 0 both for a JSON 0 and for a response without "is_starred".
         */
        public int getIs_starred() {
            return is_starred;
        }

        public void setIs_starred(int is_starred) {
            this.is_starred = is_starred;
        }

        public List<gridProjectPojo.ProjectCategories> getProject_categories() {
            return project_categories;
        }

        public void setProject_categories(List<gridProjectPojo.ProjectCategories> project_categories) {
            this.project_categories = project_categories;
        }

        public Integer getProject_awapproval_stage() {
            return project_awapproval_stage;
        }

        public void setProject_awapproval_stage(Integer project_awapproval_stage) {
            this.project_awapproval_stage = project_awapproval_stage;
        }

        public List<AddListDataPojo.DataIdName> getProject_approval_users() {
            return project_approval_users;
        }

        public void setProject_approval_users(List<AddListDataPojo.DataIdName> project_approval_users) {
            this.project_approval_users = project_approval_users;
        }
    }
}
