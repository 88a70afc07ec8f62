/*
 * Wraps a single list of DesignationItem entries; the list is null until set and is returned as
 * the stored reference, not a copy.
 */
package zenlevel.application.responses.login.designation;

import java.util.ArrayList;

public class SingleDesignation {

    private ArrayList<DesignationItem> designations;

    public ArrayList<DesignationItem> getDesignations() {
        return designations;
    }

    public void setDesignations(ArrayList<DesignationItem> designations) {
        this.designations = designations;
    }
}
