/*
 * Carries one project's full record: identifiers, names, dates, descriptive text fields, flags,
 * the people attached in four PeopleDetail lists, and the groups entry it belongs to. Most values
 * sit in private fields behind getter and setter pairs. The four people lists and project_group
 * are public, so code can also read or replace them directly. No accessor parses, copies or
 * validates anything: dates and codes stay as the strings they were set with, unset references are
 * null, unset numbers are 0 and the flag is false.
 */
package zenlevel.application.responses.login.projects;

import zenlevel.application.responses.login.projects.people.PeopleDetail;

import java.util.ArrayList;

public class ProjectDetail {
    /**
     * project_id is an int while wd_group_id below is a String, and Projects stores wd_group_id as
     * an int, so comparing the two needs a conversion.
     */
    private int project_id;
    private String technology_id;
    private String crm_project_id;
    private String wd_group_id;
    private String project_name;
    private String account_name;
    /**
     * Both dates are kept as raw strings, so ordering or range checks need parsing first; plain
     * string comparison works only if the format sorts lexically.
     */
    private String start_date;
    private String end_date;
    private int user_id;
    /**
     * These lists are public and also have setters, so assigning through either route replaces the
     * same field; a list stays null until something sets it.
     */
    public ArrayList<PeopleDetail> project_managers;
    public ArrayList<PeopleDetail> project_qas;
    public ArrayList<PeopleDetail> project_developers;
    public ArrayList<PeopleDetail> followers;
    private String project_description;
    private String file_no;
    private String project_city;
    private String project_type;
    private String project_product;
    private String project_package;
    /**
     * Status, AMC status, rating and the similar fields are free strings, and no set of allowed
     * values is enforced here.
     */
    private String project_status;
    private String project_amc_status;
    private String project_case_comment;
    private String project_rating;
    private String project_sales_person;
    /**
     * is_delete is an int flag, not a boolean, and the code attaches no meaning to particular
     * values.
     */
    private int is_delete;
    private String is_type;
    private String created_at;
    private String updated_at;
    /**
     * Public link to the owning groups entry, also reachable through getGroup and setGroup.
     */
    public groups project_group;
    private boolean is_group_manager;
    private String user_can_edit;
    /**
     * Both permission-style fields are Strings, unlike is_group_manager, which is a real boolean.
     */
    private String user_has_required;

    public int getProjectId() {
        return project_id;
    }

    public void setProjectId(int project_id) {
        this.project_id = project_id;
    }

    /**
     * Returns technology_id; the accessor name is shorter than the field.
     */
    public String getTechId() {
        return technology_id;
    }

    public void setTechId(String technology_id) {
        this.technology_id = technology_id;
    }

    public String getCrmProjectId() {
        return crm_project_id;
    }

    public void setCrmProjectId(String crm_project_id) {
        this.crm_project_id = crm_project_id;
    }

    public String getWdGroupId() {
        return wd_group_id;
    }

    public void setWdGroupId(String wd_group_id) {
        this.wd_group_id = wd_group_id;
    }

    public String getProjectName() {
        return project_name;
    }

    public void setProjectName(String project_name) {
        this.project_name = project_name;

    }

    public String getAccountName() {
        return account_name;
    }

    public void setAccountName(String account_name) {
        this.account_name = account_name;
    }

    public String getStartDate() {
        return start_date;
    }

    public void setStartDate(String start_date) {
        this.start_date = start_date;
    }

    public String getEndDate() {
        return end_date;
    }

    public void setEndDate(String end_date) {
        this.end_date = end_date;
    }

    public int getUserId() {
        return user_id;
    }

    public void setUserId(int user_id) {
        this.user_id = user_id;
    }

    public ArrayList<PeopleDetail> getManagers() {
        return project_managers;
    }

    /**
     * Stores the list reference itself, so later changes the caller makes to that list show
     * through getManagers, and the reverse.
     */
    public void setManagers(ArrayList<PeopleDetail> project_managers) {
        this.project_managers =  project_managers;
    }

    public ArrayList<PeopleDetail> getQAs() {
        return project_qas;
    }

    public void setQAs(ArrayList<PeopleDetail> project_qas) {
        this.project_qas =  project_qas;
    }

    public ArrayList<PeopleDetail> getDevelopers() {
        return project_developers;
    }

    /**
     * Developers setter, paired with getDevelopers despite the different spelling.
     */
    public void setDevwlopers(ArrayList<PeopleDetail> project_developers) {
        this.project_developers = project_developers;
    }

    public ArrayList<PeopleDetail> getFollowers() {
        return followers;
    }

    public void setFollowers(ArrayList<PeopleDetail> followers) {
        this.followers = followers;
    }

    public String getProjectDescription() {
        return project_description;
    }

    public void setProjectDescription(String project_description) {
        this.project_description = project_description;
    }

    public String getFileNo() {
        return file_no;
    }

    public void setFileNo(String file_no) {
        this.file_no = file_no;
    }

    public String getProjectCity() {
        return project_city;
    }

    public void setProjectCity(String project_city) {
        this.project_city = project_city;
    }

    public String getProjectType() {
        return project_type;
    }

    public void setProjectType(String project_type) {
        this.project_type = project_type;
    }

    public String getProjectProduct() {
        return project_product;
    }

    public void setProjectProduct(String project_product) {
        this.project_product =  project_product;
    }

    public String getProjectPackage() {
        return project_package;
    }

    public void setProjectPackage(String project_package) {
        this.project_package = project_package;
    }

    public String getProjectStatus() {
        return project_status;
    }

    public void setProjectStatus(String project_status) {
        this.project_status =  project_status;
    }

    public String getProjectAmcStatus() {
        return project_amc_status;
    }

    public void setProjectAmcStatus(String project_amc_status) {
        this.project_amc_status = project_amc_status;
    }

    public String getProjectCaseComment() {
        return project_case_comment;
    }

    public void setProjectCaseComment(String project_case_comment) {
        this.project_case_comment = project_case_comment;
    }

    public String getProjectRating() {
        return project_rating;
    }

    public void setProjectRating(String project_rating) {
        this. project_rating = project_rating;
    }

    public String getProjectSalesPerson() {
        return project_sales_person;
    }

    public void setProjectSalesPerson(String project_sales_person) {
        this.project_sales_person = project_sales_person;
    }

    public int getIsDelete() {
        return is_delete;
    }

    public void setIsDelete(int is_delete) {
        this.is_delete = is_delete;
    }

    public String getIsType() {
        return is_type;
    }

    public void setIsType(String is_type) {
        this.is_type = is_type;
    }

    /**
     * created_at and updated_at are plain strings set independently, and nothing keeps updated_at
     * at or after created_at.
     */
    public String getCreatedAt() {
        return created_at;
    }

    public void setCreatedAt(String created_at) {
        this.created_at = created_at;
    }


    public String getUpdatedAt() {
        return updated_at;
    }

    public void setUpdatedAt(String updated_at) {
        this.updated_at = updated_at;
    }

    public groups getGroup() {
        return project_group;
    }

    public void setGroup(groups project_group) {
        this.project_group = project_group;
    }

    /**
     * Returns the is_group_manager flag, which is false until set.
     */
    public boolean getIsGroupManager() {
        return is_group_manager;
    }

    public void setIsGroupManager(boolean is_group_manager) {
        this.is_group_manager = is_group_manager;
    }

    /**
     * Returns user_can_edit, a String rather than a boolean, so callers must compare its text
     * themselves.
     */
    public String getUserEdit() {
        return user_can_edit;
    }

    public void setUserEdit(String user_can_edit) {
        this.user_can_edit = user_can_edit;
    }

    /**
     * Returns user_has_required, also a String.
     */
    public String getUserRequired() {
        return user_has_required;
    }

    public void setUserRequired(String user_has_required) {
        this.user_has_required = user_has_required;
    }
}
