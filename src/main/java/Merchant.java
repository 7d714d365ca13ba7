/*
 * Holds one merchant's account and contact details as public string fields. The constructor sets
 * all of them at once, and the class is serializable so instances can be written to object
 * streams.
 */
import java.io.Serializable;

public class Merchant implements Serializable {
    public String userName, password, firstName, lastName, address,
        city, state, country, email, phone, zip;
    
    public Merchant(String userName,
                    String password,
                    String firstName,
                    String lastName,
                    String address,
                    String city,
                    String state,
                    String country,
                    String email,
                    String phone,
                    String zip) {
        this.userName = userName;
        this.password = password;
        this.firstName = firstName;
        this.lastName = lastName;
        this.address = address;
        this.city = city;
        this.state = state;
        this.country = country;
        this.email = email;
        this.phone = phone;
        this.zip = zip;
    }
    
    /**
     * Builds a labelled summary with one field per line. The password and phone are not included,
     * and a null field appears as the text null.
     */
    public String toString() {
        StringBuffer b = new StringBuffer();
        b.append("User: ");
        b.append(this.userName);
        b.append("\nFirst Name: ");
        b.append(this.firstName);
        b.append("\nLast Name: ");
        b.append(this.lastName);
        b.append("\nAddress: ");
        b.append(this.address);
        b.append("\nCity: ");
        b.append(this.city);
        b.append("\nState: ");
        b.append(this.state);
        b.append("\nZip Code: ");
        b.append(this.zip);
        b.append("\nCountry: ");
        b.append(this.country);
        b.append("\nEmail: ");
        b.append(this.email);

        return b.toString();
    }
}
