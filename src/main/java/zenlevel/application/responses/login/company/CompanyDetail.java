package zenlevel.application.responses.login.company;

/**
 * One company, branch, department or project template; each list fills only the name its callers
 * read. checked is not sent by the server: it holds the selection made in the pickers.
 */
public class CompanyDetail {

    private int id;
    private String companyName;
    private String branch_name;
    private String departmentName;
    private String name;
    private boolean checked;

    public int getId() {
        return id;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getBranch_name() {
        return branch_name;
    }

    public void setBranch_name(String branch_name) {
        this.branch_name = branch_name;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public String getName() {
        return name;
    }

    public boolean getChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
