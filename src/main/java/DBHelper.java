/*
 * Holds one JDBC connection and the queries run against the merchants and communities tables. The
 * constructor connects at once and stores the outcome in connected, which isConnected reports; the
 * query methods assume this succeeded, since con and stmt stay null otherwise. get and set run raw
 * SQL through one shared Statement, while the lookup methods open a fresh PreparedStatement per
 * call and close it in finally. SQL errors are rethrown as new SQLExceptions whose message holds
 * the original message, SQL state and vendor code.
 */
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class DBHelper {   
    
  public String dbHost;
  public String dbName;
  public String dbUser;
  public String dbPassword;

  public boolean connected = false;

  /**
   * Shared by get and set; under JDBC a new execution on it closes the ResultSet returned by an
   * earlier get.
   */
  public Statement stmt;
  public Connection con;

  /**
   * These names are joined into the SQL text rather than bound as parameters.
   */
  public String merchantTable = "merchants";
  public String communityTable = "communities";
  public String transactionTable = "transactions";

  /**
   * getMerchantInfo reads these by position, 1 to 11, straight into the Merchant constructor, so
   * the order must match it.
   */
  public String fields =
    "userName, password, firstName, lastName, address, " + 
    "city, state, country, email, phone, zip";
    
  /**
   * connected is cleared only when close succeeds; called before a successful connect, con is null
   * and the error is only logged.
   */
  public void close() {
    
    try {
      con.close();
      connected = false;
    } catch (Exception e) {
      System.out.println("DBHelper.close: " + e);
    }
  }
    
  public DBHelper(String host, String dbName, String user, String dbPassword) {
    
    connected = connect(host, dbName, user, dbPassword);
  }
  
  public boolean isConnected() {
    return connected;
  }
  
  public boolean connect(String host, String dbName, String user, String dbPassword) {
    
    // Attempt to create a database connection
    try {
      // The settings are stored before the driver loads, so they are kept even when connecting
      // fails.
      this.dbHost = host;
      this.dbName = dbName;
      this.dbUser = user;
      this.dbPassword = dbPassword;
      Class.forName("org.gjt.mm.mysql.Driver").newInstance();// Load the MySQL JDBC driver
    } catch (Exception ex)  {   
      System.err.println("Unable to load driver.");
      ex.printStackTrace();
      //balk from this if we haven't connected
      return false;
    } 
		
    try {
      // Builds a jdbc:mysql URL from host and database, with user and password as query
      // parameters; stmt is created only if the connection opens.
      con =   
        DriverManager.getConnection("jdbc:mysql://"+ this.dbHost + "/" + this.dbName + 
                                    "?user=" + this.dbUser + "&password=" + this.dbPassword);
      stmt = con.createStatement();
    } 
    
		
    catch (Exception ex)  {   
      System.err.println("Unable to connect to database."); 	   
      ex.printStackTrace();
      return false;
    }
    connected = true;
    return true;
  } 
  
  public  ResultSet get(String query) throws SQLException {   
    
    try { 
      // The ResultSet stays bound to stmt, so the caller must finish reading it before the next
      // get or set.
      return stmt.executeQuery(query);
    } catch (SQLException ex){   
      // handle any errors
      throw new SQLException("SQLException: " + ex.getMessage() +
                             "\nSQLState:     " +    ex.getSQLState() +
                             "\nVendorError:  " +    ex.getErrorCode());
    }
  }
    
  public  Merchant getMerchantInfo(String userName) throws SQLException {   
    
    Merchant merchant = null;
    String query = "select " + fields + " from " + merchantTable + " where userName=?";	 
    
    PreparedStatement ps = null;
    try { 
      ps = con.prepareStatement(query);
      ps.setString(1, userName);
      ResultSet rs = ps.executeQuery();
      // No row, or a null userName column, yields null rather than an exception.
      if (rs == null || !rs.next())
        return null;
      String un = rs.getString(1);
      if (un == null) 
        return null;
      // Columns 2 to 11 are password through zip, in the order of fields.
      merchant = new Merchant(un, rs.getString(2), rs.getString(3), rs.getString(4),
                              rs.getString(5), rs.getString(6), rs.getString(7), 
                              rs.getString(8), rs.getString(9), rs.getString(10),
                              rs.getString(11));
    } catch (SQLException ex){
      // handle any errors
      throw new SQLException("SQLException: " + ex.getMessage() +
                             "\nSQLState:     " + ex.getSQLState() +
                             "\nVendorError:  " + ex.getErrorCode());
    } finally {
      // closing the statement closes its result set
      if (ps != null)
        ps.close();
    }
    return merchant;
  }
  
  public  boolean isPasswordValid(String userName, String passwordAttempt, boolean merchant) 
    throws SQLException {   
    
    // Lookup uses the lowercased name, so stored names must be lowercase to match; a null userName
    // throws NullPointerException here, outside the try.
    userName = userName.toLowerCase();
    String tableName = communityTable;
    // The merchant flag picks the merchants table; otherwise the communities table is checked.
    if (merchant)
      tableName = merchantTable;

    String query = "select password from " + tableName + " where userName=?";	 	   
    PreparedStatement ps = null;
    try { 
      ps = con.prepareStatement(query);
      ps.setString(1, userName);
      ResultSet rs = ps.executeQuery();
      if (rs == null || !rs.next())
        return false;
      String password = rs.getString(1);
      if (password == null || passwordAttempt == null)
        return false;
      // Exact, case-sensitive comparison of the stored and offered passwords.
      return password.equals(passwordAttempt);
    } 
    catch (SQLException ex){
      // handle any errors
      throw new SQLException("SQLException: " + ex.getMessage() +
                             "\nSQLState:     " + ex.getSQLState() +
                             "\nVendorError:  " + ex.getErrorCode());

    } catch (Exception e) {
      // Errors other than SQLException are logged and fall through to return false.
      System.out.println("DBHelper.isPasswordValid: " + e);
    } finally {
      if (ps != null)
        ps.close();
    }
    return false;
  }

  public int getMaxCommunityUsers(String communityName)
    throws SQLException {   
    
    // The community name is matched, lowercased, against the userName column of the communities
    // table.
    communityName = communityName.toLowerCase();
    int users = 0;
    String tableName = communityTable;
    
    String query = "select userlimit from " + tableName + " where userName=?";
    	  

    PreparedStatement ps = null;
    try { 
      ps = con.prepareStatement(query);
      ps.setString(1, communityName);
      ResultSet rs = ps.executeQuery();
      // A missing row, a null value or non-numeric text all give 0: "25" gives 25, "abc" gives 0.
      if (rs == null || !rs.next())
        return users;
      String userString = rs.getString(1);
      if (userString == null)
        return users;
      try {
        users = Integer.parseInt(userString);
      } catch (Exception ne) {
        System.out.println("DBHelper.getMaxCommunityUsers: " + ne);
        return users;
      }
    }
    catch (SQLException ex){
      // handle any errors
      throw new SQLException("SQLException: " + ex.getMessage() +
                             "\nSQLState:     " + ex.getSQLState() +
                             "\nVendorError:  " + ex.getErrorCode());
    } catch (Exception e) {
      System.out.println("DBHelper.getMaxCommunityUsers: " + e);
    } finally {
      if (ps != null)
        ps.close();
    }

    return users;
  } 
  
  
  public  int set(String query) throws SQLException {   
    
    try { 
      // Returns the update count from executeUpdate, such as the number of rows changed.
      return stmt.executeUpdate(query);
    } catch (SQLException ex){
      // handle any errors
      throw new SQLException ("SQLException: " + ex.getMessage() +
                              "\nSQLState:     " + ex.getSQLState() +
                              "\nVendorError:  " +  ex.getErrorCode());
    }
  } 
  
  
  public static void main(String [] args) {

    // Connection test needing exactly host, database name, user and password; anything else prints
    // usage and exits with status 0.
    if (args.length != 4) {
      System.out.println("useage: cmd host db_name db_user db_password");
      System.exit(0);
    }

    DBHelper dbh = new DBHelper(args[0], args[1], args[2], args[3]);

    if (!dbh.isConnected())
      System.out.println("DB connection failed");
    else
      System.out.println("DB connection success");
  }  

}
