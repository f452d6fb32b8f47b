package lorrero.indian.rail.enquiry.dataloaders;

/**
 * One station suggestion: its full name and code. It is a Train only because the station download
 * task collects its results in a Train list.
 */
public class Station extends Train {
    /**
     * Any check for Station must come before a check for Train, since every Station is also a
     * Train.
     */
    private String fullname, code;

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
