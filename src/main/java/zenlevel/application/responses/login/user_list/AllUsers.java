/*
 * Holds one directory user as a plain data object with no logic: each getter returns its field as
 * last stored and each setter overwrites it. Fields with no setter (id, name, meFirstName,
 * meLastName, rollName) cannot be set through this class's methods, so a copy rebuilt only through
 * setters leaves them null.
 */
package zenlevel.application.responses.login.user_list;

/**
 * One user of the company directory, from the all-users reply or rebuilt from the local user
 * table. Ticket user lists reuse this type with only id and name filled. rollName,
 * meFirstName, meLastName, savePosition and checked are read or set by the screens; savePosition
 * records where a filtered row sits in the full list.
 */
public class AllUsers {

    /**
     * userId and id are separate keys stored independently, and nothing here keeps them in step;
     * an entry with only id and name filled has userId 0.
     */
    private int userId;
    private String id;
    private String name;
    private String username;
    private String firstName;
    private String lastName;
    private String meFirstName;
    private String meLastName;
    private String email;
    private String photo;
    private String designation;
    private String aboutMe;
    private String rollName;
    private String companyName;
    private String departmentName;
    private String branchName;
    private String ccode;
    /**
     * These int fields default to 0, so an unset company, department or branch reads the same as
     * an id of 0.
     */
    private int companyId;
    private int departmentId;
    private int branch_id;
    /**
     * isActive is kept as an int, not a boolean, so callers compare it against numbers.
     */
    private int isActive;
    private int savePosition;
    private boolean checked;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * id is text, so callers should compare it with equals rather than == or a numeric comparison.
     */
    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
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

    public String getMeFirstName() {
        return meFirstName;
    }

    public String getMeLastName() {
        return meLastName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public String getAboutMe() {
        return aboutMe;
    }

    public void setAboutMe(String aboutMe) {
        this.aboutMe = aboutMe;
    }

    /**
     * rollName has a getter but no setter, so it holds only what was placed in the field when the
     * object was built.
     */
    public String getRollName() {
        return rollName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public String getBranchName() {
        return branchName;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    public String getCcode() {
        return ccode;
    }

    public void setCcode(String ccode) {
        this.ccode = ccode;
    }

    public int getCompanyId() {
        return companyId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public int getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(int departmentId) {
        this.departmentId = departmentId;
    }

    public int getBranch_id() {
        return branch_id;
    }

    public void setBranch_id(int branch_id) {
        this.branch_id = branch_id;
    }

    public int getIsActive() {
        return isActive;
    }

    public void setIsActive(int isActive) {
        this.isActive = isActive;
    }

    /**
     * Stores the row's index in the unfiltered list. For example, a user shown first after
     * filtering but ninth in the full list is saved as 8, so it still points to the right row once
     * the filter is cleared.
     */
    public void setSavePosition(int savePosition) {
        this.savePosition = savePosition;
    }

    /**
     * Holds the row's tick state, which starts false on every new instance.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
