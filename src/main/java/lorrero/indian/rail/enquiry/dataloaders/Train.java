/*
 * A mutable pair of name and number, both null until set; Station extends it with a full name and
 * code.
 */
package lorrero.indian.rail.enquiry.dataloaders;

/**
 * One train suggestion: its name and number.
 */
public class Train {
    private String name, number;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
