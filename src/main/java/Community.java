/*
 * Serializable record for one community: its categories, host address and port, database and email
 * settings, password, description and whether it is private. Instances are shown and ordered by
 * name.
 */
import java.io.Serializable;

public class Community implements Serializable {

  public Category [] categoryStrings;
  public String hostAddress, name;
  int port;
  String DB_HOST;
  String DB_USER;
  String DB_PASSWORD;
  String DB_NAME;
  String EMAIL_HOST;
  String ERROR_FROM_EMAIL;
  String ERROR_TO_EMAIL;
  String password;
  String description;
  boolean privateCommunity = false;

  public Community(String name, Category [] categoryStrings, String hostAddress, int port,
    String DB_HOST, String DB_NAME, String DB_USER,
    String DB_PASSWORD, String EMAIL_HOST, String ERROR_FROM_EMAIL,
    String ERROR_TO_EMAIL, String password, String description, boolean privateCommunity)
  {
    this.categoryStrings = categoryStrings;
    this.hostAddress = hostAddress;
    this.name = name;
    this.port = port;
    this.DB_NAME = DB_NAME;
    this.DB_HOST = DB_HOST;
    this.DB_USER = DB_USER;
    this.DB_PASSWORD = DB_PASSWORD;
    this.EMAIL_HOST = EMAIL_HOST;
    this.ERROR_FROM_EMAIL = ERROR_FROM_EMAIL;
    this.ERROR_TO_EMAIL = ERROR_TO_EMAIL;
    this.password = password;
    this.description = description;
    this.privateCommunity = privateCommunity;
  }

  /**
   * Views that render items through toString, such as the combo box in CommunityDialog, show only
   * the name.
   */
  public String toString()
  {
    return name;
  }

  /**
   * Case-sensitive name order; the argument must be a Community, or the cast throws
   * ClassCastException.
   */
  public int compareTo(Object obj)
  {
    return name.compareTo(((Community)obj).name);
  }


}
