/*
 * Builds and runs a Swing desktop client for a peer-to-peer marketplace. main first shows a notice
 * and a login dialog, sets the RMI host name, fetches the community table from a gateway over RMI
 * and lets the user pick a community. It then logs in and registers this node through
 * GMUCClientImpl, and only after that builds a tabbed window for peer search, local listings,
 * event history and, when the node is searchable, chat and whiteboard. Most state sits in static
 * fields shared by main, the menu and window listeners, and the static guiReflect methods that
 * write into the three table models. Searches run through a SwingWorker whose finished callback
 * clears the loading flag and sets the forward and back buttons.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.ItemSelectable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.InetAddress;
import java.rmi.Naming;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.JTextComponent;

/**
 * SwingApplication.java
 * Main class for P2PBAZAAR GUI
 */

public class SwingApplication
{

    /**
     * Shown in the About box and passed to registerNode at login.
     */
    public static String VERSION = "1.2.1";
    /**
     * The one top-level window, created in main before anything else here runs. It is static so
     * the listeners built in static methods can use it as the parent of their dialogs, and
     * createMenuBar fails if it is still null.
     */
    public static JFrame mainFrame;
    /**
     * Sent with userPassword to gatewayLogin and registerNode in initializeClient, and shown in
     * the window title. Both stay empty unless something sets them before initializeClient runs.
     */
    public static String userName = "";
    public static String userPassword = "";
    /**
     * Created only in initializeClient. Almost every button, menu and guiReflect path dereferences
     * it, so none of them may run before initializeClient.
     */
    public static GMUCClientImpl client;
    /**
     * Null until a colour is picked from the Settings menu or set elsewhere. main applies each
     * theme colour only when it is non-null.
     */
    public static Color themeColor;
    public static Color themeColorForeground;
    
    /**
     * Filled only by setCommunity and passed to registerNode with rmiPort.
     */
    public static String hostName;
    public static int rmiPort;
    
    /**
     * The tab builders read categoryStrings from it and main reads name from it for the title, so
     * it must be set before initializeClient and createTabbedPane.
     */
    public static Community community;
    /**
     * Starts at the default from Definitions and is replaced only by a successful setLocalRMIPort.
     */
    public static int localRMIPort = Definitions.DEFAULT_RMI_PORT;
    
    /**
     * Each of the three indices holds the selected row of one table, or -1 when none is selected.
     * The table selection listeners write them, and the double-click, edit and delete handlers
     * read them. A handler sets its index back to -1 after it removes the row.
     */
    public int resultsListSelection = -1;
    public int localListingsListSelection = -1;
    public int eventsListSelection = -1;
    
    /**
     * Published statically so the static guiReflect methods can change rows. Each stays null until
     * its tab builder runs, so those methods need createTabbedPane to have run first.
     */
    public static ListingTableModel searchResultsTableModel;
    public static ListingTableModel localListingTableModel;
    public static EventHistoryTableModel eventTableModel;
    
    /**
     * Passed to registerNode. It also decides whether a PING_FAILED result adds the hint about
     * logging in as just browsing.
     */
    public static boolean justBrowsing = false;
    
    /**
     * worker is the search that is running, if any. isLoading is set to true by executeSearch and
     * set back to false by the worker's finished callback or by the Stop button. While it is true
     * the search, forward, back and clear handlers do nothing, so only one search runs at a time.
     */
    SwingWorker worker = null;
    boolean isLoading = false;
    /**
     * Host part of the RMI URL built in getCommunitiesHash. setGatewayServer has to be called
     * before that lookup for a change to take effect.
     */
    private static String gatewayServer = Definitions.GATEWAY_ACCESS;
    
    private static GUISkin skin;
    
    /**
     * Chooses how main sets java.rmi.server.hostname and is passed on to the gateway when the
     * community table is fetched.
     */
    public static boolean privateCommunity = false;
    /**
     * Default window size in pixels. getEnvironment may replace it, and main applies it with
     * setSize after pack.
     */
    public static int screenWidth = 575;
    public static int screenHeight = 350;
    
    public SwingApplication ()
    {
    }
    
    /**
     * Builds two top-level menus. File holds only Exit. Settings holds the two colour choosers and
     * About, and is added to the bar next to File rather than nested inside it. Needs mainFrame to
     * exist already.
     */
    public static void createMenuBar()
    {
        JMenuBar menuBar = new JMenuBar();
        JMenu menu, submenu;
        JMenuItem menuItem;
        
        menu = new JMenu("File");
        
        submenu = new JMenu("Settings");
        
        menuItem = new JMenuItem("Background Color...");
        menuItem.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                // showDialog returns null when the chooser is cancelled, so the theme changes only
                // on OK. The new colour is then pushed down the whole component tree of the frame.
                Color choice = JColorChooser.showDialog(mainFrame,
                                "Choose Background Color",
                                mainFrame.getBackground());			        
		if (choice != null) 
                {
                    themeColor = choice;
                    setComponentColorTheme(mainFrame);
                }
            }
        });
        submenu.add(menuItem);
        
        menuItem = new JMenuItem("Foreground Color...");
        menuItem.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                // Same as the background item but for the foreground. It starts the chooser from
                // the frame's current foreground.
                Color choice = JColorChooser.showDialog(mainFrame,
                                "Choose Foreground Color",
                                mainFrame.getForeground());			        
		if (choice != null) 
                {
                    themeColorForeground = choice;
                    setComponentColorThemeForeground(mainFrame);
                }
            }
        });
        submenu.add(menuItem);
        
        menuItem = new JMenuItem("Exit...");
        menuItem.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                // Asks three questions in order: exit, save listings, save events. Only an
                // explicit No to the first question stops the exit. Each save opens its own file
                // chooser before the node is unregistered.
                if (JOptionPane.showConfirmDialog(mainFrame,
                               "Exit P2PBAZAAR?", "Exit",
                               JOptionPane.YES_NO_OPTION)== JOptionPane.NO_OPTION)
                {
                    return;
                }
                if (JOptionPane.showConfirmDialog(mainFrame,
                               "Save listings before exit?", "SHUTDOWN",
                               JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
                {
                    saveListings();
                }
                if (JOptionPane.showConfirmDialog(mainFrame,
                               "Save events before exit?", "SHUTDOWN",
                               JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
                {
                    saveEvents();
                }
                // The node is unregistered before System.exit ends the JVM. The same exit steps
                // appear in the window-closing listener in main.
                client.unRegisterNode();
				System.exit(0);
            }
        });
        menu.add(menuItem);
        
        menuItem = new JMenuItem("About...");
        menuItem.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                // Builds the About text from VERSION and fixed contact lines.
                messageOptionPane("P2PBAZAAR version " + VERSION + "\n\nhttp://www.marketplace.example" + "\nfeedback@marketplace.example");
            }
        });
        submenu.add(menuItem);
        
        menuBar.add(menu);
        menuBar.add(submenu);
        
        // Attaches the bar to mainFrame, which is why main calls this only after creating the
        // frame.
        mainFrame.setJMenuBar(menuBar);
    }
    
    public static String getGatewayServer()
    {
        return gatewayServer;
    }
    
    public static void setGatewayServer(String server)
    {
        gatewayServer = server;
    }
    
    /**
     * Shows a save chooser over mainFrame and hands the chosen file to client.saveListings, which
     * reports success as a boolean. A failure or a cancel is only written to standard output; the
     * user sees no dialog. Called by the Exit menu item, the window-close listener and the
     * listings export button.
     */
    public static void saveListings()
    {
        JFileChooser fc = new JFileChooser();
        int returnVal = fc.showSaveDialog(mainFrame);
        if (returnVal == JFileChooser.APPROVE_OPTION) 
        {
            File file = fc.getSelectedFile();
            if (!client.saveListings(file))
            {
                System.out.println("Failed to save listings file");
            }
        } 
        else 
        {
            System.out.println("cancelled file");
        }
    }
    
    /**
     * Same flow as saveListings, but writes the event history through client.saveEvents. Called by
     * the exit paths and the events export button.
     */
    public static void saveEvents()
    {
        JFileChooser fc = new JFileChooser();
        int returnVal = fc.showSaveDialog(mainFrame);
        if (returnVal == JFileChooser.APPROVE_OPTION) 
        {
            File file = fc.getSelectedFile();
            if (!client.saveEvents(file))
            {
                System.out.println("Failed to save events file");
            }
        } 
        else 
        {
            System.out.println("cancelled file");
        }
    }
    
    /**
     * Copies the community's host address and port into hostName and rmiPort, which
     * initializeClient later passes to registerNode.
     */
    public static void setCommunity (Community c)
    {
        community = c;
        hostName = c.hostAddress;
        rmiPort = c.port;
    }
    
    /**
     * Returns false and keeps the previous port when the text is not a decimal int. For example,
     * "2000" stores 2000 and returns true, while "abc" returns false.
     */
    public static boolean setLocalRMIPort(String s)
    {
        try
        {
            localRMIPort = Integer.parseInt(s);
            return true;
        }
        catch (Exception e)
        {
            return false;
        }
    }
    
    /**
     * A null argument means use this machine's own address. If that lookup throws, an empty string
     * is stored instead. The value goes into the java.rmi.server.hostname system property, which
     * RMI reads as the host name for objects exported from this JVM. main calls this before
     * initializeClient creates the client. It returns true on every path.
     */
    public static boolean setRmiHostnameProperty(String hostIP) 
    {
        if (hostIP == null)
        {
            try 
            {
                hostIP = InetAddress.getLocalHost().getHostAddress();
            }
            catch (Exception e) 
            { 
                System.out.println("SwingApplication.setRmiHostnameProperty: " + e); 
                hostIP = "";
            }
        }
        System.getProperties().put("java.rmi.server.hostname", hostIP);
        System.out.println("SwingApplication.setRmiHostnameProperty: " + 
                "Local address: [" + hostIP + "]");
        return true;
    }
    
    /**
     * Reads the optional system properties width and height, as given with -Dwidth=800
     * -Dheight=600 on the command line. Each value that parses replaces screenWidth or
     * screenHeight. A value that does not parse is logged and the default stays. initializeClient
     * calls this, so the sizes are in place before main calls setSize.
     */
    public void getEnvironment()
    {
        try
        {
            String alternateScreenWidth = System.getProperty("width");    
            String alternateScreenHeight = System.getProperty("height");
            
            if (alternateScreenWidth != null)
            {
                try 
                {
                    screenWidth = Integer.parseInt(alternateScreenWidth);
                }
                catch (Exception e)
                {
                    System.out.println("SwingApplication.getEnvironment: alternateScreenWidth " + e);
                }
                
            }
            if (alternateScreenHeight != null)
            {
                try 
                {
                    screenHeight = Integer.parseInt(alternateScreenHeight);
                }
                catch (Exception e)
                {
                    System.out.println("SwingApplication.getEnvironment: alternateScreenHeight " + e);
                }
            }
            
        }
        catch (Exception e)
        {
            System.out.println("Error getting environment");
        }
    }
    
    /**
     * Error dialog over mainFrame. The title comes first in the parameters here, while
     * showMessageDialog takes the message first.
     */
    public static void errorOptionPane (String title, String message)
    {
        JOptionPane.showMessageDialog(mainFrame, message, title, JOptionPane.ERROR_MESSAGE);
    }
    
    /**
     * Plain information dialog over mainFrame with the default title.
     */
    public static void messageOptionPane (String message)
    {
        JOptionPane.showMessageDialog(mainFrame, message);
    }
    
    /**
     * Runs the login sequence: read the environment, create the client, log in at the gateway,
     * initialise categories, register the node with a progress dialog showing, then start the ping
     * thread. Every failure except PING_FAILED ends the process with exit code 1. Must run after
     * setCommunity and before createTabbedPane.
     */
    public void initializeClient()
    {
        getEnvironment();
        // The client receives this application instance along with the user name.
        client = new GMUCClientImpl(userName, this);
        
        // A gateway login result other than SUCCESS ends the process before any category or node
        // setup happens.
        if (client.gatewayLogin(userName, userPassword) != Definitions.SUCCESS)
        {
            errorOptionPane("Login Failure", "Login failed at gateway, please try again or go to\n" +
                            "http://www.marketplace.example/account.html to create a\n" +
                            "new account or edit an already existing one.");
            System.exit(1);
        }
        //initialize populated category list
        client.initCategories();
        
		// The notice is shown before the blocking registerNode call and hidden straight after it,
		// whatever the result.
		GeneralInfoDialog gid = new GeneralInfoDialog(mainFrame, "Connecting...this may take a couple minutes due to network setup...");
		gid.showDialog(mainFrame, 500, 75);
		
        // hostName and rmiPort come from the chosen community through setCommunity. VERSION is
        // sent so the far side can refuse an outdated client with VERSION_FAILED.
        int ret = client.registerNode(hostName, rmiPort, VERSION, justBrowsing);
		gid.hideDialog();
		
        // Any code other than SUCCESS and PING_FAILED ends the process. MAX_USERS_HIT,
        // VERSION_FAILED, PASSWORD_FAILED and OTHER_FAILED each show their own message first. Any
        // other code falls through to the generic failure after the switch.
        if (ret != Definitions.SUCCESS)
        {
            switch (ret)
            {
                case Definitions.MAX_USERS_HIT:
                {
                    JOptionPane.showMessageDialog(mainFrame, "Maximum users online, try again later.",
                                                             "Community Full", JOptionPane.ERROR_MESSAGE);
                    System.out.println("SwingApplication.initializeClient: Community Full");
					System.exit(1);
                    break;
                }
                /*
                 *	Client software is outdated
                 */
                case Definitions.VERSION_FAILED:
                {
                    JOptionPane.showMessageDialog(mainFrame, "Please Download And Install\nThe Latest Version " +
                                                             "Of This\nSoftware From Our Web Site",
                                                             "Outdated Software Version", JOptionPane.ERROR_MESSAGE);
                    System.out.println("SwingApplication.initializeClient: Failed to register node, exiting application");
					System.exit(1);
                    break;
                }
                /*
                 *	Node cannot be reached by other peers
                 */
                case Definitions.PING_FAILED:
                {
                	// The first notice always appears. The second appears only when the user did
                	// not choose to browse.
                	messageOptionPane("P2PBAZAAR will not allow\nyour computer to be searched\nbut you can still search,\nbuy, and bid on items");
                	if(!justBrowsing)
                		messageOptionPane("Your network configuration\nwill not allow you to be\nsearched. Selecting\n\"Just Browsing\" when logging\nin will speed up your login\nprocess.");
                			
                	// After turning searching off, this returns before the ping thread is started
                	// at the end of the method, so that thread never starts on this path.
                	client.setSearchable(false);
                	return;
                }
                
                case Definitions.OTHER_FAILED:
                case Definitions.PASSWORD_FAILED:
                {
                    JOptionPane.showMessageDialog(mainFrame, "Login failed, session exiting", "Login Falure", JOptionPane.ERROR_MESSAGE);
                    System.out.println("SwingApplication.initializeClient: Failed to register node, exiting application");      
					System.exit(1);
                    break;
                }
            }
            JOptionPane.showMessageDialog(mainFrame, "Login failed, session exiting, in default case!!!!", "Login Falure", JOptionPane.ERROR_MESSAGE);
            System.out.println("SwingApplication.initializeClient: Failed to register node, exiting application");      
            System.exit(1);
        }
        //Start the ping thread once the node has been registered
        client.pingThread.start();
    }
    
    /*
     executes search thread
     */ 
    public void executeSearch(final String matchString, 
                                final ListingTableModel model,  
                                final String categoryValue, final String userVal,
                                final int numNodesToSearch, final JButton forwardButton, 
                                final JButton backButton, final boolean fresh, final boolean backwards, final JProgressBar progressBar)
    {
        
        // The "All Categories" label becomes null before it reaches the client. Any other label,
        // including "All" set by the Show All option, is passed on as it stands.
        final String value;
        if (categoryValue.equals("All Categories"))
        {
            value = null;
        }
        else
        {
            value = categoryValue;
        }
        // The user name is lower-cased here, so the text fields can pass it raw. An empty name
        // picks the keyword search in construct, and any other name picks the user search.
        final String remoteUserName = userVal.toLowerCase();
        
        // isLoading is set before the worker starts, so a second click made while the search is
        // being set up is already ignored.
        isLoading = true;
        worker = new SwingWorker()
        {
            // Result count from populateResultsVector. It is read in finished, where a value of 0
            // or less counts as no results.
            int ret = 0;
            public Object construct()
            {
                if (remoteUserName.equals("")) //not a search for a user
                {
                    // Keyword search. numNodesToSearch is -1 for "all" or the chosen peer count.
                    // fresh is true only for the search button. backwards is true only for the
                    // back button. The worker itself is also passed in.
                    ret = client.populateResultsVector(matchString, value, numNodesToSearch, model, fresh, backwards, progressBar, this);
                }
                else
                {
                    // User search. This overload takes no peer count and no fresh or backwards
                    // flags, so forward and back repeat the same user query.
                    ret = client.populateResultsVector(matchString, value, remoteUserName, model, progressBar, this);
                }
                return null;
            }
             public void finished(){
                 // setFailed is called by the Stop button, which has already reset the cursor and
                 // isLoading, so a stopped search changes nothing here.
                 if (getFailed())
                 {
                     return;
                 }
                System.out.println(ret + " results found");
                 if (ret <= 0)
                 {
                     // The message depends on whether more peers remain ahead. For example, a
                     // forward search over 10 peers that finds nothing while more peers remain
                     // tells the user to press the forward arrow. A backward search, or one with
                     // no peers left, just says there are no results.
                     if (backwards || !client.hasMoreNodesToSearch(true))
                     {
                         JOptionPane.showMessageDialog(mainFrame, "No search results");
                     }
                     else 
                     {
                         JOptionPane.showMessageDialog(mainFrame,
                                 "No search results found, select the forward button (arrow pointing right) to continue searching the next group of peers.");
                     }
                 }
                isLoading = false;
                
                // The forward button is enabled exactly when the client reports more peers in the
                // forward direction.
                if (client.hasMoreNodesToSearch(true))
                {
                    forwardButton.setEnabled(true);
                }
                else
                {
                    forwardButton.setEnabled(false);
                }
                
                // The back button is disabled when no peers remain behind. When peers do remain,
                // only a non-fresh search enables it, so a new search from the search button
                // leaves it as it was; it starts disabled.
                if (client.hasMoreNodesToSearch(false))
                {
                    if (!fresh)
                    {
                        backButton.setEnabled(true);
                    }
                }
                else
                {
                    backButton.setEnabled(false);
                }
                // The wait cursor set by the button handlers is cleared here, after the result has
                // been handled.
                mainFrame.setCursor(Cursor.getDefaultCursor());
             }
        };
        worker.start();
    }
    
    public Component createSearchTabComponents ()
    {
        // These fixed values decide the selection wiring further down: y of 1 attaches the
        // row-selection listeners and x of 0 leaves column selection off.
        int x = 0; //column selection
        int y = 1; //row selection
        
        Container panelContainer = new JPanel();
        
        // The same model is stored in the static field so guiReflectBuy and guiReflectBid can
        // remove rows or change prices in the search results.
        final ListingTableModel model = new ListingTableModel(null);
        searchResultsTableModel = model;
    
        final JToolBar searchToolbar = new JToolBar();
        final JButton clearButton = new JButton(ImageRepository.getImage("new_16"));
        final JButton stopButton = new JButton(ImageRepository.getImage("stop_16"));
        final JButton submitButton = new JButton(ImageRepository.getImage("search_16"));
        final JButton backButton = new JButton(ImageRepository.getImage("back_16"));
        final JButton forwardButton = new JButton(ImageRepository.getImage("forward_16"));
        final JSeparator searchSeparator = new JSeparator();
        final JLabel searchLabel = new JLabel();
        // The peer-count choices come from Definitions. The item "all" becomes -1 in the handlers
        // below, and any other item is parsed as an int.
        final JComboBox nodesList = new JComboBox(Definitions.nodesToSearch);
        final JToolBar propertyToolbar = new JToolBar();
        final JCheckBox wordCheck = new JCheckBox("Words", true);
        final JTextField matchText = new JTextField();
        final JSeparator categorySeparator = new JSeparator();
        // Reads community.categoryStrings, so community must be set before this tab is built.
        final JComboBox categoryText = new JComboBox(community.categoryStrings);
        final JToolBar userToolbar = new JToolBar();
        final JCheckBox remoteCheck = new JCheckBox();
        final JCheckBox allListingsCheck = new JCheckBox();
        final JTextField remoteUser = new JTextField();
        final JToolBar progressToolbar = new JToolBar();
        final JLabel progressLabel = new JLabel();
        final JProgressBar progressBar = new JProgressBar();
        
        // Grid rows from top to bottom: 0 search toolbar, 1 peers and category toolbar, 2 user
        // toolbar, 3 results table, 4 progress toolbar. The table is added after the progress bar,
        // but gridy decides the order on screen.
        panelContainer.setLayout(new GridBagLayout());
        
        searchToolbar.setFloatable(false);
        
        clearButton.setToolTipText("Clear Search Criteria");
        clearButton.setPreferredSize(new Dimension(24,24));
        clearButton.setMaximumSize(new Dimension(24,24));
        clearButton.setMinimumSize(new Dimension(24,24));
        searchToolbar.add(clearButton);
        stopButton.setToolTipText("Stop Search");
        stopButton.setPreferredSize(new Dimension(24,24));
        stopButton.setMaximumSize(new Dimension(24,24));
        stopButton.setMinimumSize(new Dimension(24,24));
        searchToolbar.add(stopButton);
        submitButton.setToolTipText("Run Search Now!");
        submitButton.setPreferredSize(new Dimension(24,24));
        submitButton.setMaximumSize(new Dimension(24,24));
        submitButton.setMinimumSize(new Dimension(24,24));
        searchToolbar.add(submitButton);
        backButton.setToolTipText("Search Backwards");
        backButton.setPreferredSize(new Dimension(24,24));
        backButton.setMaximumSize(new Dimension(24,24));
        backButton.setMinimumSize(new Dimension(24,24));
        searchToolbar.add(backButton);
        forwardButton.setToolTipText("Search Forward");
        forwardButton.setPreferredSize(new Dimension(24,24));
        forwardButton.setMaximumSize(new Dimension(24,24));
        forwardButton.setMinimumSize(new Dimension(24,24));
        searchToolbar.add(forwardButton);
        searchSeparator.setOrientation(JSeparator.VERTICAL);
        searchToolbar.add(searchSeparator);
        searchToolbar.add(wordCheck);
        matchText.setColumns(5);
        searchToolbar.add(matchText);
        searchLabel.setText("Num Peers: ");
        propertyToolbar.add(searchLabel);
        propertyToolbar.add(nodesList);
        // These constraints leave gridx and gridy at RELATIVE. As the first component added, the
        // toolbar lands in cell 0,0.
        GridBagConstraints searchToolbarConstraints = new GridBagConstraints();
        searchToolbarConstraints.fill = GridBagConstraints.BOTH;
        searchToolbarConstraints.weightx = 10;
        panelContainer.add(searchToolbar, searchToolbarConstraints);
        
        propertyToolbar.setFloatable(false);
        categorySeparator.setOrientation(JSeparator.VERTICAL);
        propertyToolbar.add(categorySeparator);
        propertyToolbar.add(categoryText);
        GridBagConstraints propertyToolbarConstraints = new GridBagConstraints();
        propertyToolbarConstraints.gridx = 0;
        propertyToolbarConstraints.gridy = 1;
        propertyToolbarConstraints.fill = GridBagConstraints.BOTH;
        propertyToolbarConstraints.weightx = 10;
        panelContainer.add(propertyToolbar, propertyToolbarConstraints);
        
        userToolbar.setFloatable(false);
        remoteCheck.setText("Search User");
        userToolbar.add(remoteCheck);
        allListingsCheck.setText("Show All");
        userToolbar.add(allListingsCheck);
        // Show All and the user name field stay hidden until Search User is checked. The check box
        // listener below toggles them.
        allListingsCheck.setVisible(false);
        remoteUser.setColumns(5);
        userToolbar.add(remoteUser);
        remoteUser.setVisible(false);
        GridBagConstraints userToolbarConstraints = new GridBagConstraints();
        userToolbarConstraints.gridx = 0;
        userToolbarConstraints.gridy = 2;
        userToolbarConstraints.fill = GridBagConstraints.BOTH;
        userToolbarConstraints.weightx = 10;
        panelContainer.add(userToolbar, userToolbarConstraints);
        
        progressToolbar.setFloatable(false);
        progressLabel.setText("Progress: ");
        progressToolbar.add(progressLabel);
        progressToolbar.add(progressBar);
        GridBagConstraints progressToolbarConstraints = new GridBagConstraints();
        progressToolbarConstraints.gridx = 0;
        progressToolbarConstraints.gridy = 4;
        progressToolbarConstraints.fill = GridBagConstraints.BOTH;
        progressToolbarConstraints.weightx = 10;
        panelContainer.add(progressToolbar, progressToolbarConstraints);
        
        GridBagConstraints tableConstraints = new GridBagConstraints();
        tableConstraints.gridx = 0;
        tableConstraints.gridy = 3;
        tableConstraints.fill = GridBagConstraints.BOTH;
        tableConstraints.weightx = 10;
        // Only the table row has a vertical weight, so all extra height goes to the results while
        // the toolbars keep their preferred height.
        tableConstraints.weighty = 10;
        JTable table = new JTable(model);
        //Set up column sizes.
        model.setColumnSizes(table.getColumnModel());
        table.setPreferredScrollableViewportSize(new Dimension(500, 70));
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        panelContainer.add(new JScrollPane(table), tableConstraints);
        
        // Selects 10 peers by default. A non-editable combo ignores setSelectedItem for a value
        // not in its list, so without "10" in Definitions.nodesToSearch the first item stays
        // selected.
        nodesList.setSelectedItem("10");
        // Both navigation buttons start disabled. Only a search's finished callback enables them.
        forwardButton.setEnabled(false);
        backButton.setEnabled(false);
        progressBar.setMinimum(0);
        progressBar.setStringPainted(true);
        
        submitButton.setMnemonic(KeyEvent.VK_S);
        
        // The listener is kept in a final variable so the Enter-key handlers can call it directly
        // with a null event. This works because actionPerformed never reads its event.
        final ActionListener submitButtonListener;
        submitButton.addActionListener(submitButtonListener = new ActionListener(){
            public void actionPerformed(ActionEvent e) 
            {
                if (isLoading)
                {
                    return;
                }   
                
                int numNodes = 0;
                String text = null;

                // With Words unchecked, text stays null and the search runs by category alone.
                if (wordCheck.isSelected())
                {
                    text = matchText.getText().trim().toLowerCase();
                }
                // The category combo holds Category objects, and their trimmed toString is what
                // gets checked and sent.
                String categoryVal = ((Category)categoryText.getSelectedItem()).toString().trim();
                String numNodesVal = ((String)nodesList.getSelectedItem()).trim();
                
                // "all" becomes -1. An item that does not parse leaves numNodes at 0; the error is
                // only logged and the search still runs.
                if (numNodesVal.equals("all")) //search entire community
                {
                    numNodes = -1;
                }
                else
                {
                    try
                    {
                        numNodes = Integer.parseInt(numNodesVal);
                    }
                    catch (Exception ex)
                    {
                        System.out.println("submit search " + ex);
                    }
                }
                    
                // Validation rules. Search User with Show All needs only a user name and forces
                // the category to "All". For example, user "Bob" gives category "All" and, inside
                // executeSearch, user "bob". Search User without Show All needs the word rule, a
                // real category and a user name. A plain search needs only the word rule and a
                // real category.
                if (remoteCheck.isSelected())
                {
                    if (allListingsCheck.isSelected())
                    {
                        if (remoteUser.getText().equals(""))
                        {
                            JOptionPane.showMessageDialog(mainFrame, "Must enter user name to search a user", "Error on Submit", JOptionPane.ERROR_MESSAGE);
                            return;
                        }
                        categoryVal = "All";
                    }
                    else
                    {
                        // Fails when Words is checked but the text is empty, or when the combo
                        // still shows the placeholder "Choose Category".
                        if (((text == null || text.equals("")) && wordCheck.isSelected()) || categoryVal.equals("Choose Category")) 
                        {
                            JOptionPane.showMessageDialog(mainFrame, "Incomplete Search Field", "Error on Submit", JOptionPane.ERROR_MESSAGE);
                            return;
                        }
                        if (remoteUser.getText().equals(""))
                        {
                            JOptionPane.showMessageDialog(mainFrame, "Must enter user name to search a user", "Error on Submit", JOptionPane.ERROR_MESSAGE);
                            return;
                        }
                    }
                }
                else
                {
                    if (((text == null || text.equals("")) && wordCheck.isSelected()) || categoryVal.equals("Choose Category")) 
                    {
                        JOptionPane.showMessageDialog(mainFrame, "Incomplete Search Field", "Error on Submit", JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                }
                // The wait cursor stays until the worker's finished callback or the Stop button
                // resets it.
                mainFrame.setCursor(new Cursor(Cursor.WAIT_CURSOR));
                // Each search empties the results table before the worker fills it again.
                model.clearTable(); 
                // fresh true and backwards false mark a new search. The user name is passed raw
                // and lower-cased inside executeSearch.
                executeSearch(text, model,  categoryVal, remoteUser.getText(), numNodes, 
                                            forwardButton, backButton,
                                            true, false, progressBar);
            }
        });
        
        // Enter in the keyword field runs the same checks and search as the search button.
        matchText.addKeyListener(new KeyAdapter(){
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ENTER)
                {
                    submitButtonListener.actionPerformed(null);
                }
            }
        });
        
        // Enter in the user name field also runs the search-button path, with fresh set to true.
        remoteUser.addKeyListener(new KeyAdapter(){
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ENTER)
                {
                    submitButtonListener.actionPerformed(null);
                }
            }
        });
        
        // The forward handler repeats the search button's parsing and checks exactly, then sends
        // fresh false and backwards false so the client goes on to the next group of peers.
        forwardButton.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) 
            {
                if (isLoading)
                {
                    return;
                }   
                
                int numNodes = 0;
                String text = null;

                if (wordCheck.isSelected())
                {
                    text = matchText.getText().trim().toLowerCase();
                }
                String categoryVal = ((Category)categoryText.getSelectedItem()).toString().trim();
                String numNodesVal = ((String)nodesList.getSelectedItem()).trim();
                
                if (numNodesVal.equals("all")) //search entire community
                {
                    numNodes = -1;
                }
                else
                {
                    try
                    {
                        numNodes = Integer.parseInt(numNodesVal);
                    }
                    catch (Exception ex)
                    {
                        System.out.println("submit search " + ex);
                    }
                }
                if (remoteCheck.isSelected())
                {
                    if (allListingsCheck.isSelected())
                    {
                        if (remoteUser.getText().equals(""))
                        {
                            JOptionPane.showMessageDialog(mainFrame, "Must enter user name to search a user", "Error on Submit", JOptionPane.ERROR_MESSAGE);
                            return;
                        }
                        categoryVal = "All";
                    }
                    else
                    {
                        if (((text == null || text.equals("")) && wordCheck.isSelected()) || categoryVal.equals("Choose Category")) 
                        {
                            JOptionPane.showMessageDialog(mainFrame, "Incomplete Search Field", "Error on Submit", JOptionPane.ERROR_MESSAGE);
                            return;
                        }
                        if (remoteUser.getText().equals(""))
                        {
                            JOptionPane.showMessageDialog(mainFrame, "Must enter user name to search a user", "Error on Submit", JOptionPane.ERROR_MESSAGE);
                            return;
                        }
                    }
                }
                else
                {
                    if (((text == null || text.equals("")) && wordCheck.isSelected()) || categoryVal.equals("Choose Category")) 
                    {
                        JOptionPane.showMessageDialog(mainFrame, "Incomplete Search Field", "Error on Submit", JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                }
                mainFrame.setCursor(new Cursor(Cursor.WAIT_CURSOR));
                model.clearTable(); 
                // Not fresh and not backwards: the client moves to the next group of peers with
                // the same criteria.
                executeSearch(text, model,  categoryVal, remoteUser.getText(), numNodes, 
                                            forwardButton, backButton,
                                            false, false, progressBar);
            }
        });
        
        // The back handler repeats the same checks and differs only in the flags it passes.
        backButton.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) 
            {
                if (isLoading)
                {
                    return;
                }   
                
                int numNodes = 0;
                String text = null;

                if (wordCheck.isSelected())
                {
                    text = matchText.getText().trim().toLowerCase();
                }
                String categoryVal = ((Category)categoryText.getSelectedItem()).toString().trim();
                String numNodesVal = ((String)nodesList.getSelectedItem()).trim();
                    
                
                if (numNodesVal.equals("all")) //search entire community
                {
                    numNodes = -1;
                }
                else
                {
                    try
                    {
                        numNodes = Integer.parseInt(numNodesVal);
                    }
                    catch (Exception ex)
                    {
                        System.out.println("submit search " + ex);
                    }
                }
                
                if (remoteCheck.isSelected())
                {
                    if (allListingsCheck.isSelected())
                    {
                        if (remoteUser.getText().equals(""))
                        {
                            JOptionPane.showMessageDialog(mainFrame, "Must enter user name to search a user", "Error on Submit", JOptionPane.ERROR_MESSAGE);
                            return;
                        }
                        categoryVal = "All";
                    }
                    else
                    {
                        if (((text == null || text.equals("")) && wordCheck.isSelected()) || categoryVal.equals("Choose Category")) 
                        {
                            JOptionPane.showMessageDialog(mainFrame, "Incomplete Search Field", "Error on Submit", JOptionPane.ERROR_MESSAGE);
                            return;
                        }
                        if (remoteUser.getText().equals(""))
                        {
                            JOptionPane.showMessageDialog(mainFrame, "Must enter user name to search a user", "Error on Submit", JOptionPane.ERROR_MESSAGE);
                            return;
                        }
                    }
                }
                else
                {
                    if (((text == null || text.equals("")) && wordCheck.isSelected()) || categoryVal.equals("Choose Category")) 
                    {
                        JOptionPane.showMessageDialog(mainFrame, "Incomplete Search Field", "Error on Submit", JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                }
                mainFrame.setCursor(new Cursor(Cursor.WAIT_CURSOR));
                model.clearTable(); 
                // backwards true asks for the previous group of peers. In finished, a backward
                // search with no results always gets the plain no-results message.
                executeSearch(text, model,  categoryVal, remoteUser.getText(), numNodes, 
                                            forwardButton, backButton,
                                            false, true, progressBar);
            }
        });
        /*clear button implementation*/
        clearButton.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) 
            {
                // Clearing is refused while a search runs, so the worker is never filling a table
                // that is being emptied.
                if (isLoading)
                {
                    return;
                }   
                matchText.setText("");
                model.clearTable();
                // Drops the client's cached remote listings as well as the table rows, so a
                // double-click lookup by id, user and category finds nothing until the next
                // search.
                client.remoteListings.clear();
                // Index 0 is the first category in community.categoryStrings.
                categoryText.setSelectedIndex(0);
                remoteUser.setText("");
                // Resets the bar to its minimum of 0. updateUI then reinstalls its look-and-feel
                // delegate.
                progressBar.setValue(progressBar.getMinimum());
                progressBar.updateUI();
            }
        });
        /*stop button implementation*/
        stopButton.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) 
            {
                // interrupt and setFailed together stop the worker and make its finished callback
                // return early. Clearing worker and isLoading then lets a new search start at
                // once.
                if (worker != null)
                {
                    worker.interrupt();
                    worker.setFailed();
                }
                worker = null;
                isLoading = false;
                mainFrame.setCursor(Cursor.getDefaultCursor());
            }
        });
        /*user search and word search checkbox listener*/
        ItemListener checkBoxListener = new ItemListener(){
            public void itemStateChanged(ItemEvent e)
            {
                // One listener serves both check boxes and tells them apart by the source of the
                // event.
                ItemSelectable selectedItem = e.getItemSelectable();
                if (selectedItem == remoteCheck)
                {
                    if (remoteCheck.isSelected())
                    {
                        remoteUser.setVisible(true);
                        allListingsCheck.setVisible(true);
                        // Show All is cleared every time Search User is turned on, so each user
                        // search starts from the stricter checks.
                        allListingsCheck.setSelected(false);
                    }
                    else
                    {
                        remoteUser.setVisible(false);
                        // The hidden user name must be emptied because executeSearch chooses the
                        // user search whenever that text is non-empty, whatever state the check
                        // box is in.
                        remoteUser.setText("");
                        allListingsCheck.setVisible(false);
                    }
                }
                else if (selectedItem == wordCheck)
                {
                    if (wordCheck.isSelected())
                    {
                        matchText.setEnabled(true);
                    }
                    else
                    {
                        // Turning Words off also empties the field. The handlers then leave text
                        // null, so the next search is by category only.
                        matchText.setEnabled(false);
                        matchText.setText("");
                    }
                }
            }
        };
        remoteCheck.addItemListener(checkBoxListener);
        wordCheck.addItemListener(checkBoxListener);
        
        //if row selection is enabled
        if (y != 0) 
        {
            table.getSelectionModel().addListSelectionListener(new ListSelectionListener()
            {
                public void valueChanged(ListSelectionEvent e) 
                {
                    // Events fired while the selection is still changing are skipped, so only the
                    // final row is recorded.
                    if (e.getValueIsAdjusting()) 
                    {
                        return;
                    }
                    ListSelectionModel lsm = (ListSelectionModel)e.getSource();
                    if (lsm.isSelectionEmpty()) 
                    {
                        System.out.println("No rows are selected.");
                        resultsListSelection = -1;
                    } 
                    else 
                    {
                        // Under SINGLE_SELECTION the minimum index is the one selected row. An
                        // empty selection stores -1.
                        int selectedRow = lsm.getMinSelectionIndex();
                        resultsListSelection = selectedRow;
                    }
                }
            });
            table.addMouseListener(new MouseAdapter(){
                public void mouseClicked(MouseEvent e) 
                {
                    // A double-click looks the listing up in client.remoteListings under the
                    // concatenation of item id, user and category. For example, id "12", user
                    // "ann" and category "books" give the key "12annbooks". A miss is only logged.
                    if (e.getClickCount() == 2)
                    {
                        String id = model.getItemID(resultsListSelection);
                        String user = model.getUserName(resultsListSelection);
                        String cat = model.getCategory(resultsListSelection);
                        Listing l = (Listing)client.remoteListings.get(id+user+cat);
                        if (l == null)
                        {
                            System.out.println("Null Listing");
                            return;
                        }
                        // The listing's details open in an ItemDialog over mainFrame.
                        new ItemDialog(mainFrame, l).showDialog(mainFrame);
                    }
                }
             });
        }
        else
        {
            table.setRowSelectionAllowed(false);
        }

        if (x != 0) 
        {
            if (y != 0) 
            {
                //both specified
                table.setCellSelectionEnabled(true);
            }
            table.setColumnSelectionAllowed(true);
            table.getColumnModel().getSelectionModel().addListSelectionListener(new ListSelectionListener(){
                public void valueChanged(ListSelectionEvent e) 
                {
                    if (e.getValueIsAdjusting()) 
                    {
                        return;
                    }
                    ListSelectionModel lsm = (ListSelectionModel)e.getSource();
                    if (lsm.isSelectionEmpty()) 
                    {
                        System.out.println("No columns are selected.");
                    } 
                    else 
                    {
                        int selectedColumn = lsm.getMinSelectionIndex();
                        System.out.println("Column " + selectedColumn + " is now selected.");
                    }
                }
            });
        }
        
        return panelContainer;
    }
    
    public Component createListingsTabComponents()
    {
        // Same fixed selection switches as the search tab: row selection on, column selection off.
        int x = 0; //column selection
        int y = 1; //row selection
        
        final JButton addButton = new JButton(ImageRepository.getImage("add_16"));
        addButton.setPreferredSize(new Dimension(24,24));
        addButton.setMaximumSize(new Dimension(24,24));
        addButton.setMinimumSize(new Dimension(24,24));
        addButton.setToolTipText("Add A New Listing");
        final JButton editButton = new JButton(ImageRepository.getImage("edit_16"));
        editButton.setPreferredSize(new Dimension(24,24));
        editButton.setMaximumSize(new Dimension(24,24));
        editButton.setMinimumSize(new Dimension(24,24));
        editButton.setToolTipText("Edit A Listing");
        final JButton deleteButton = new JButton(ImageRepository.getImage("delete_16"));
        deleteButton.setPreferredSize(new Dimension(24,24));
        deleteButton.setMaximumSize(new Dimension(24,24));
        deleteButton.setMinimumSize(new Dimension(24,24));
        deleteButton.setToolTipText("Delete A Listing");
        final JButton importButton = new JButton(ImageRepository.getImage("import_16"));
        importButton.setPreferredSize(new Dimension(24,24));
        importButton.setMaximumSize(new Dimension(24,24));
        importButton.setMinimumSize(new Dimension(24,24));
        importButton.setToolTipText("Import A Listing File");
        final JButton exportButton = new JButton(ImageRepository.getImage("saveas_16"));
        exportButton.setPreferredSize(new Dimension(24,24));
        exportButton.setMaximumSize(new Dimension(24,24));
        exportButton.setMinimumSize(new Dimension(24,24));
        exportButton.setToolTipText("Save Listings To A File");
        
        // Published as localListingTableModel so guiReflectSale and guiReflectBid can remove rows
        // or change prices.
        final ListingTableModel model = new ListingTableModel(null);
        localListingTableModel = model;
        
        addButton.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) 
            {
                //create a new listing panel
                NewListingPanel newListing = new NewListingPanel(mainFrame, true);
                // isCancelled is read right after show, so this relies on show returning only once
                // the panel has closed.
                newListing.show();
                if (newListing.isCancelled)
                {
                    return;
                }
                
                //get new listing and add it to storage
                Listing l = newListing.getListing();
                // A new listing is written in three places: the client's local list under its
                // category and item id, addCategory with true for its category, and a new table
                // row.
                client.localListPut(l.category, l.itemID, l);
                client.addCategory(l.category, true);
                model.addListingEntry(l);
            }
        });
        editButton.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) 
            {
                // Edit needs a selected row and at least one listing in the client's local list
                // for that row's category.
                if (localListingsListSelection >= 0 && client.localListSize(model.getCategory(localListingsListSelection)) >= 1)
                {
                    // Auction listings are refused before anything is removed.
                    if (model.getListingType(localListingsListSelection).equals("Auction"))
                    {
                        JOptionPane.showMessageDialog(mainFrame, "Auction Listings Can Not Be Edited", "Auction", JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                    
                    String id = model.getItemID(localListingsListSelection);
                    String cat = model.getCategory(localListingsListSelection);
                    Listing l = client.localListGet(cat, id);
                    if (l == null)
                    {
                        System.out.println("listing returned as null, hmmmmm");
                        return;
                    }
                    //remove the listing
                    client.localListRemove(cat, l.itemID);
                    client.addCategory(l.category, false);
                    model.removeListingEntry(localListingsListSelection);
                    localListingsListSelection = -1;
                    
                    NewListingPanel newListing = new NewListingPanel(mainFrame, true, l);
                    newListing.show();
                    
                    //get new listing, or on cancel the old one, and add it to storage
                    if (!newListing.isCancelled)
                        l = newListing.getListing();
                    if (l == null)
                    {
                        System.out.println("listing returned as null, hmmmmm2");
                        return;
                    }
                    
                    client.localListPut(l.category, l.itemID, l);
                    client.addCategory(l.category, true);
                    model.addListingEntry(l);
                }
                else
                {
                    System.out.println("Nothing selected to edit");
                }
            }
        });
        deleteButton.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) 
            {
                // Same guard as edit. Only an explicit No in the confirmation cancels the delete.
                if (localListingsListSelection >= 0 && client.localListSize(model.getCategory(localListingsListSelection)) >= 1)
                {
                    if (JOptionPane.showConfirmDialog(mainFrame,
                               "Delete this listing?", "Delete Listing", 
                               JOptionPane.YES_NO_OPTION) 
                                    == JOptionPane.NO_OPTION) 
                    {
                        return;
                    }
                    else 
                    {
                        String id = model.getItemID(localListingsListSelection);
                        String cat = model.getCategory(localListingsListSelection);
                        // Removal mirrors add in the same places: the client store, addCategory
                        // with false, then the table row, and finally the selection index is
                        // reset.
                        client.localListRemove(cat, id);
                        client.addCategory(cat, false);
                        model.removeListingEntry(localListingsListSelection);
                        localListingsListSelection = -1;
                    }
                }
                else
                {
                    System.out.println("Nothing selected to delete");
                }
            }
        });
        importButton.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) 
            {
                JFileChooser fc = new JFileChooser();
                int returnVal = fc.showOpenDialog(mainFrame);
                if (returnVal == JFileChooser.APPROVE_OPTION) 
                {
                    File file = fc.getSelectedFile();
                    // The table is emptied before loading. If loading fails, an error dialog
                    // appears, but the table is still refilled from whatever client.getAllListings
                    // returns afterwards.
                    model.clearTable();
                    if (!client.loadListings(file))
                    {
                        errorOptionPane("File Load Error", "Error Loading Listings (file may be corrupt or from another community)");
                        System.out.println("Failed to load listings file");
                    }
                    Vector listings = client.getAllListings();
                    for (int i = 0; i < listings.size(); i++)
                    {
                        model.addListingEntry((Listing)listings.elementAt(i));
                    }
                } 
                else 
                {
                    System.out.println("cancelled file");
                }
            }
        });
        exportButton.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) 
            {
                // Reuses the shared save flow, which opens its own file chooser.
                saveListings();
            }
        });
        
        
        final JTable table = new JTable(model);
        //Set up column sizes.
        model.setColumnSizes(table.getColumnModel());
        table.setPreferredScrollableViewportSize(new Dimension(500, 70));
        // Single selection keeps localListingsListSelection a single row index, which edit and
        // delete both depend on.
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        
        //if row selection is enabled
        if (y != 0) 
        {
            table.getSelectionModel().addListSelectionListener(new ListSelectionListener()
            {
                public void valueChanged(ListSelectionEvent e) 
                {
                    if (e.getValueIsAdjusting()) 
                    {
                        return;
                    }
                    ListSelectionModel lsm = (ListSelectionModel)e.getSource();
                    if (lsm.isSelectionEmpty()) 
                    {
                        System.out.println("No rows are selected.");
                        localListingsListSelection = -1;
                    } 
                    else 
                    {
                        int selectedRow = lsm.getMinSelectionIndex();
                        localListingsListSelection = selectedRow;
                    }
                }
            });
        }
        else
        {
            table.setRowSelectionAllowed(false);
        }

        if (x != 0) 
        {
            if (y != 0) 
            {
                //both specified
                table.setCellSelectionEnabled(true);
            }
            table.setColumnSelectionAllowed(true);
            table.getColumnModel().getSelectionModel().addListSelectionListener(new ListSelectionListener(){
                public void valueChanged(ListSelectionEvent e) 
                {
                    if (e.getValueIsAdjusting()) 
                    {
                        return;
                    }
                    ListSelectionModel lsm = (ListSelectionModel)e.getSource();
                    if (lsm.isSelectionEmpty()) 
                    {
                        System.out.println("No columns are selected.");
                    } 
                    else 
                    {
                        int selectedColumn = lsm.getMinSelectionIndex();
                        System.out.println("Column " + selectedColumn + " is now selected.");
                    }
                }
            });
        }
        
        JScrollPane scrollPane = new JScrollPane(table);
        
        Container buttonPanel = new JPanel();
        
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
        
        buttonPanel.add(addButton);
        buttonPanel.add(editButton);
        // A 2-pixel gap separates the add and edit buttons from delete.
        buttonPanel.add(Box.createRigidArea(new Dimension(2,0)));
        buttonPanel.add(deleteButton);
        
        buttonPanel.add(importButton);
        buttonPanel.add(exportButton);
        
        
        Container panelContainer = new JPanel();
        panelContainer.setLayout(new GridBagLayout());
        GridBagConstraints c;
        
        // The table sits in row 0 with weighty 10 and the buttons in row 1 with weighty 2, so
        // extra height is split 10 to 2. For example, 120 spare pixels give 100 to the table and
        // 20 to the button row.
        JPanel listPanel = new JPanel();
        listPanel.setLayout(new GridBagLayout());
        
        //add table
        c = new GridBagConstraints();
        c.fill = GridBagConstraints.BOTH;
        c.weightx = 10;
        c.weighty = 10;
        listPanel.add(scrollPane, c);
        //add button panel
        c = new GridBagConstraints();
        c.fill = GridBagConstraints.BOTH;
        c.weightx = 10;
        c.weighty = 2;
        c.gridx = 0;
        c.gridy = 1;
        listPanel.add(buttonPanel, c);
        
        listPanel.setBorder(new TitledBorder(null, "CURRENT LISTINGS", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.PLAIN, 14)));
        
        //add first panel
        c = new GridBagConstraints();
        c.fill = GridBagConstraints.BOTH;
        // With fill BOTH and weight 10 the titled panel fills the tab; the northwest anchor
        // matters only when the panel ends up smaller than its cell.
        c.anchor = GridBagConstraints.NORTHWEST;
        c.weightx = 10;
        c.weighty = 10;
        panelContainer.add(listPanel, c);
        
        return panelContainer;
    }
    
    public Component createEventTabComponents()
    {
        int x = 0; //column selection
        int y = 1; //row selection
        
        final JButton deleteButton = new JButton(ImageRepository.getImage("delete_16"));
        deleteButton.setPreferredSize(new Dimension(24,24));
        deleteButton.setMaximumSize(new Dimension(24,24));
        deleteButton.setMinimumSize(new Dimension(24,24));
        deleteButton.setToolTipText("Delete An Event Entry");
        final JButton importButton = new JButton(ImageRepository.getImage("import_16"));
        importButton.setPreferredSize(new Dimension(24,24));
        importButton.setMaximumSize(new Dimension(24,24));
        importButton.setMinimumSize(new Dimension(24,24));
        importButton.setToolTipText("Import An Event File");
        final JButton exportButton = new JButton(ImageRepository.getImage("saveas_16"));
        exportButton.setPreferredSize(new Dimension(24,24));
        exportButton.setMaximumSize(new Dimension(24,24));
        exportButton.setMinimumSize(new Dimension(24,24));
        exportButton.setToolTipText("Save Events To A File");
        
        
        // Published as eventTableModel. Every guiReflect method adds its event to this model, so
        // this tab must be built before any of them is called.
        final EventHistoryTableModel model = new EventHistoryTableModel(null);
        eventTableModel = model;
        
  
        deleteButton.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) 
            {
                // Delete needs a selected row and a non-empty client.eventHistoryList.
                if (eventsListSelection >= 0 && client.eventHistoryList.size() >= 1)
                {
                    if (JOptionPane.showConfirmDialog(mainFrame,
                               "Delete this event?", "Delete Event", 
                               JOptionPane.YES_NO_OPTION) 
                                    == JOptionPane.NO_OPTION) 
                    {
                        return;
                    }
                    else 
                    {
                        // The lookup key is item id, user name, category and date joined with no
                        // separator. Removal from eventHistoryList succeeds only when this string
                        // equals the key the entry was stored under. The table row is removed
                        // either way.
                        String s = model.getItemID(eventsListSelection) + model.getUserName(eventsListSelection) + model.getCategory(eventsListSelection) + model.getDate(eventsListSelection);
                        client.eventHistoryList.remove(s);
                        model.removeEventHistoryEntry(eventsListSelection);
                        eventsListSelection = -1;
                    }
                }
                else
                {
                    System.out.println("Nothing selected to delete");
                }
            }
        });
        importButton.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) 
            {
                JFileChooser fc = new JFileChooser();
                int returnVal = fc.showOpenDialog(mainFrame);
                if (returnVal == JFileChooser.APPROVE_OPTION) 
                {
                    File file = fc.getSelectedFile();
                    // The table is emptied first. A load failure is only logged, and the table is
                    // then refilled from whatever eventHistoryList holds.
                    model.clearTable();
                    if (!client.loadEvents(file))
                    {
                        System.out.println("Failed to load Events file");
                    }
                    Enumeration enumeration = client.eventHistoryList.keys();
                    while (enumeration.hasMoreElements())
                    {
                        String elem = (String)enumeration.nextElement();
                        EventHistory eh = (EventHistory)client.eventHistoryList.get(elem);
                        // A key with no value is skipped, not added as an empty row.
                        if (eh == null)
                        {
                            continue;
                        }
                        model.addEventHistoryEntry(eh);
                    }
                } 
                else 
                {
                    System.out.println("cancelled file");
                }
            }
        });
        exportButton.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) 
            {
                saveEvents();
            }
        });
        
        // Unlike the two listing tables, this one gets no column sizes from its model.
        final JTable table = new JTable(model);
        table.setPreferredScrollableViewportSize(new Dimension(500, 70));
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        
        //if row selection is enabled
        if (y != 0) 
        {
            table.getSelectionModel().addListSelectionListener(new ListSelectionListener()
            {
                public void valueChanged(ListSelectionEvent e) 
                {
                    if (e.getValueIsAdjusting()) 
                    {
                        return;
                    }
                    ListSelectionModel lsm = (ListSelectionModel)e.getSource();
                    if (lsm.isSelectionEmpty()) 
                    {
                        System.out.println("No rows are selected.");
                        // An empty selection stores -1, which makes the delete handler log instead
                        // of deleting.
                        eventsListSelection = -1;
                    } 
                    else 
                    {
                        int selectedRow = lsm.getMinSelectionIndex();
                        eventsListSelection = selectedRow;
                        System.out.println("Row " + selectedRow +" is now selected.");
                    }
                }
            });
        }
        else
        {
            table.setRowSelectionAllowed(false);
        }

        if (x != 0) 
        {
            if (y != 0) 
            {
                //both specified
                table.setCellSelectionEnabled(true);
            }
            table.setColumnSelectionAllowed(true);
            table.getColumnModel().getSelectionModel().addListSelectionListener(new ListSelectionListener(){
                public void valueChanged(ListSelectionEvent e) 
                {
                    if (e.getValueIsAdjusting()) 
                    {
                        return;
                    }
                    ListSelectionModel lsm = (ListSelectionModel)e.getSource();
                    if (lsm.isSelectionEmpty()) 
                    {
                        System.out.println("No columns are selected.");
                    } 
                    else 
                    {
                        int selectedColumn = lsm.getMinSelectionIndex();
                        System.out.println("Column " + selectedColumn + " is now selected.");
                    }
                }
            });
        }
        
        JScrollPane scrollPane = new JScrollPane(table);
        
        Container buttonPanel = new JPanel();
        
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
        
        buttonPanel.add(deleteButton);
        
        buttonPanel.add(importButton);
        buttonPanel.add(exportButton);
        
        JPanel listPanel = new JPanel();
        listPanel.setLayout(new GridBagLayout());
        
        GridBagConstraints c;
        //add table
        c = new GridBagConstraints();
        c.fill = GridBagConstraints.BOTH;
        c.weightx = 10;
        c.weighty = 10;
        
        listPanel.add(scrollPane, c);
        //add button panel
        c = new GridBagConstraints();
        c.fill = GridBagConstraints.BOTH;
        c.weightx = 10;
        c.weighty = 2;
        c.gridx = 0;
        c.gridy = 1;
        listPanel.add(buttonPanel, c);
        
        listPanel.setBorder(new TitledBorder(null, "RECORDED EVENTS", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.PLAIN, 14)));
        
        // The titled list panel is returned directly; this tab has no outer grid panel.
        return listPanel;
        
    }
    
    /**
     * Builds three sub-tabs: person-to-person chat, group chat rooms and whiteboards. Each has
     * text fields, an action button, a clear button and a help button. An empty user name in the
     * group and whiteboard tabs means host a new room or board; a name means join that user's one.
     */
    public Component createChatTab()
    {
		Container panelContainer = new JPanel();
		
		final JButton chatButton = new JButton(ImageRepository.getImage("chat_16"));
		chatButton.setToolTipText("Start chat session");
		chatButton.setPreferredSize(new Dimension(24,24));
		final JButton clearButton = new JButton(ImageRepository.getImage("new_16"));
		clearButton.setToolTipText("Clear");
		clearButton.setPreferredSize(new Dimension(24,24));
		// Ten columns wide. The titled border puts the field's caption inside the field itself.
		final JTextField userText = new JTextField("", 10);
		userText.setBorder(new TitledBorder(null, "User Name", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.PLAIN, 10)));
		final JCheckBox disableCheck = new JCheckBox("Disable Chat");
		JButton helpButton = new JButton(ImageRepository.getImage("help_16"));
		helpButton.setToolTipText("Help");
		helpButton.setPreferredSize(new Dimension(24,24));
		
		
		Container panelContainerGroup = new JPanel();
		final JButton buttonGroup = new JButton(ImageRepository.getImage("groupchat_16"));
		buttonGroup.setToolTipText("Start chat session");
		buttonGroup.setPreferredSize(new Dimension(24,24));
		final JButton clearButtonGroup = new JButton(ImageRepository.getImage("new_16"));
		clearButtonGroup.setToolTipText("Clear");
		clearButtonGroup.setPreferredSize(new Dimension(24,24));
		final JTextField usertextGroup = new JTextField("", 10);
		usertextGroup.setBorder(new TitledBorder(null, "User Name", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.PLAIN, 10)));
		final JTextField usertextRoom = new JTextField("", 10);
		usertextRoom.setBorder(new TitledBorder(null, "Chat Room", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.PLAIN, 10)));
		JButton helpButtonGroup = new JButton(ImageRepository.getImage("help_16"));
		helpButtonGroup.setToolTipText("Help");
		helpButtonGroup.setPreferredSize(new Dimension(24,24));
		
		Container panelContainerBoard = new JPanel();
		final JButton buttonBoard = new JButton(ImageRepository.getImage("edit_16"));
		buttonBoard.setToolTipText("Start whiteboard session");
		buttonBoard.setPreferredSize(new Dimension(24,24));
		final JButton clearButtonBoard = new JButton(ImageRepository.getImage("new_16"));
		clearButtonBoard.setToolTipText("Clear");
		clearButtonBoard.setPreferredSize(new Dimension(24,24));
		final JTextField usertextBoard = new JTextField("", 10);
		usertextBoard.setBorder(new TitledBorder(null, "User Name", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.PLAIN, 10)));
		final JTextField usertextBoardName = new JTextField("", 10);
		usertextBoardName.setBorder(new TitledBorder(null, "Whiteboard", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.PLAIN, 10)));
		JButton helpButtonBoard = new JButton(ImageRepository.getImage("help_16"));
		helpButtonBoard.setToolTipText("Help");
		helpButtonBoard.setPreferredSize(new Dimension(24,24));
		
		
		helpButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e)
			{
				messageOptionPane("Enter a user and select \"Chat\" button to begin session.");
			}
		});
		helpButtonGroup.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e)
			{
				messageOptionPane("Enter a user and a room name to connect to an already existing chat room.\n Leave user blank to host a chat room. Select \"Chat Room\" button.");
			}
		});
		helpButtonBoard.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e)
			{
				messageOptionPane("Enter a user and a white board name to connect to an already existing white board.\n Leave user blank to host a white board. Select \"White Board\" button.");
			}
		});
		clearButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e)
			{
				userText.setText("");
			}
		});
		chatButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e)
			{
				String user = userText.getText().trim().toLowerCase();
				// After trim the text cannot be null, so only the empty check can reject it.
				if ((user == null) || (user.equals("")))
				{
					errorOptionPane("User Input Error", "Please enter a valid user in field provided");
					return;
				}
				// initiateCommunication returns false when the user cannot be reached, and that is
				// reported as a user that is missing or offline.
				if (!client.initiateCommunication(user))
				{
					errorOptionPane("User Location", "User either does not exist  or is not logged in at this time");
					return;
				}
			}
		});
		disableCheck.addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent e)
			{
				ItemSelectable selectedItem = e.getItemSelectable();
                if (selectedItem == disableCheck)
                {
                    // Checking Disable Chat hides the chat and clear buttons, empties and disables
                    // the user field, and tells the client to turn its communication portals off.
                    // Unchecking restores the buttons and the field and turns the portals back on.
                    // disable and enable are the older AWT names for setEnabled.
                    if (disableCheck.isSelected())
                    {
                        //disable chat from other users
                        chatButton.setVisible(false);
						clearButton.setVisible(false);
						userText.setText("");
						userText.disable();
						client.enableCommunicationPortals(false);
                    }
                    else
                    {
                        //enable chat from other users
                        chatButton.setVisible(true);
						clearButton.setVisible(true);
						userText.enable();
						client.enableCommunicationPortals(true);
                    }
                }
			}
		});
		clearButtonGroup.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e)
			{
				usertextGroup.setText("");
				usertextRoom.setText("");
			}
		});
		buttonGroup.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e)
			{
				// An empty user leaves username null, which selects creating a room instead of
				// joining one. For example, an empty user with room "Lobby" creates "lobby", while
				// user "ann" with the same room joins ann's "lobby".
				String user = usertextGroup.getText().trim().toLowerCase();
				String username = null;
				if (!user.equals(""))
				{
					username = user;
				}
				String room = usertextRoom.getText().trim().toLowerCase();
				// After trim the room name cannot be null; an empty name is rejected before the
				// client is called.
				if ((room == null) || (room.equals("")))
				{
					errorOptionPane("User Input Error", "Please enter a valid chat room name in field provided");
					return;
				}
				if ( username == null)
				{
					if (!client.createChatRoom(room))
					{
						errorOptionPane("Chat Room Creation", "Error Creating Chat Room");
					}
				}
				else
				{
					if (!client.connectToChatRoom(username, room))
					{
						errorOptionPane("Chat Room Connection", "Error Connecting To Chat Room");
					}
				}
			}
		});
		clearButtonBoard.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e)
			{
				usertextBoard.setText("");
				usertextBoardName.setText("");
			}
		});
		buttonBoard.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e)
			{
				// Same host-or-join rule as group chat: an empty user creates the named
				// whiteboard, and a user name connects to that user's board.
				String user = usertextBoard.getText().trim().toLowerCase();
				String username = null;
				if (!user.equals(""))
				{
					username = user;
				}
				String boardName = usertextBoardName.getText().trim().toLowerCase();
				if ((boardName == null) || (boardName.equals("")))
				{
					errorOptionPane("User Input Error", "Please enter a valid white board name in field provided");
					return;
				}
				if ( username == null)
				{
					if (!client.createWhiteBoard(boardName))
					{
						errorOptionPane("White Board Creation", "Error Creating White Board");
					}
				}
				else
				{
					if (!client.connectToWhiteBoard(username, boardName))
					{
						errorOptionPane("White Board Connection", "Error Connecting To White Board");
					}
				}
				
			}
		});
		
		JToolBar chatBar = new JToolBar();
		chatBar.setFloatable(false);
		// Three rows stacked vertically: the user field, the button toolbar and the Disable Chat
		// box.
		panelContainer.setLayout(new GridLayout(3, 1));
		panelContainer.add(userText);
		
		chatBar.add(chatButton);
		chatBar.add(clearButton);
		chatBar.add(helpButton);
		
		panelContainer.add(chatBar);
		panelContainer.add(disableCheck);
		
		Container wPanelContainer = new JPanel();
		// The grid is wrapped in a plain JPanel, whose default flow layout keeps it at its
		// preferred size instead of stretching it across the tab.
		wPanelContainer.add(panelContainer, BorderLayout.SOUTH);
		
		JToolBar chatGroupBar = new JToolBar();
		chatGroupBar.setFloatable(false);
		// The group grid stacks the user field, the room field and the toolbar. The whiteboard
		// grid below does the same with the board name.
		panelContainerGroup.setLayout(new GridLayout(3, 1));
		panelContainerGroup.add(usertextGroup);
		panelContainerGroup.add(usertextRoom);
		
		chatGroupBar.add(buttonGroup);
		chatGroupBar.add(clearButtonGroup);
		chatGroupBar.add(helpButtonGroup);
		
		panelContainerGroup.add(chatGroupBar);
		
		
		Container wPanelContainerG = new JPanel();
		wPanelContainerG.add(panelContainerGroup, BorderLayout.SOUTH);
		
		JToolBar boardBar = new JToolBar();
		boardBar.setFloatable(false);
		panelContainerBoard.setLayout(new GridLayout(3, 1));
		panelContainerBoard.add(usertextBoard);
		panelContainerBoard.add(usertextBoardName);
		
		boardBar.add(buttonBoard);
		boardBar.add(clearButtonBoard);
		boardBar.add(helpButtonBoard);
		
		panelContainerBoard.add(boardBar);
		
		Container wPanelContainerB = new JPanel();
		wPanelContainerB.add(panelContainerBoard, BorderLayout.SOUTH);
		
		JTabbedPane chatTabs = new JTabbedPane();
		
		// The tabs carry only icons with null titles, so the tooltip is the only text label each
		// tab has.
		chatTabs.addTab(null, ImageRepository.getImage("chat_16"), new JScrollPane(wPanelContainer), "Person To Person Chat");
		chatTabs.addTab(null, ImageRepository.getImage("groupchat_16"), new JScrollPane(wPanelContainerG), "Group Chat");
		chatTabs.addTab(null, ImageRepository.getImage("edit_16"), new JScrollPane(wPanelContainerB), "White Board");
		
		return chatTabs;
    }
    
    public JTabbedPane createTabbedPane()
    {
        
        // Adds the search, listings and events tabs in that order, then the chat tab when
        // searchable. Building the tabs also creates the three table models that the guiReflect
        // methods write to.
        final JTabbedPane tabbedPane = new JTabbedPane();
        Component searchPanel = createSearchTabComponents();
        tabbedPane.addTab(null, ImageRepository.getImage("search_24"), searchPanel, "Search all peers for an item");
        // Opens on the search tab.
        tabbedPane.setSelectedIndex(0);
        
        
        Component listingsPanel = createListingsTabComponents();
        tabbedPane.addTab(null, ImageRepository.getImage("open_24"), listingsPanel, "Add, delete, or edit listings");
        
        Component eventsPanel = createEventTabComponents();
        tabbedPane.addTab(null, ImageRepository.getImage("history_24"), eventsPanel, "View event history");
        
        // The chat tab is added only when this node can be searched, which is false after
        // registerNode returns PING_FAILED. The tab indices are 0 search, 1 listings, 2 events and 3 chat.
        if (client.getSearchable())
        {
            Component chatPanel = createChatTab();
            tabbedPane.addTab(null, ImageRepository.getImage("refresh_24"), chatPanel, "Collaborate with an existing member in your community");
        }
       
        tabbedPane.addChangeListener(new ChangeListener(){
            public void stateChanged(ChangeEvent e) 
            {
                int idx = tabbedPane.getSelectedIndex();
                switch (idx)
                {
                    case 0:
                    {
                        
                        break;
                    }
                    case 1:
                    {
                        
                        break;
                    }
                    case 2:
                    {
                        
                        break;
                    }
                }
            }
        });
        return tabbedPane;
    }
    
    /**
     * Adds the event to the history table whatever its type.
     */
    public static void guiReflectOther(EventHistory event)
    {
        if (event.eventType == EventHistory.TYPE_OTHER_INQUIRE)
            ;
        eventTableModel.addEventHistoryEntry(event);
    }
    
    /**
     * Removes the search-result row with the event's item id and category, then records the event.
     * Needs createTabbedPane to have built both models.
     */
    public static void guiReflectBuy(EventHistory event)
    {
        //find the item in results table and remove it
        searchResultsTableModel.removeListingWithIDAndCat(event.itemID, event.category);
        //add the event to the event log
        eventTableModel.addEventHistoryEntry(event);
    }
    
    /**
     * Removes the matching row from the local listings table and records the event. Unlike the
     * other guiReflect methods, this one is an instance method.
     */
    public void guiReflectSale(EventHistory event)
    {
        //find the item in local listings table and remove it
        localListingTableModel.removeListingWithIDAndCat(event.itemID, event.category);
        //add the event to the event log
        eventTableModel.addEventHistoryEntry(event);
    }
    /**
     * A TYPE_BID_GET event changes the price in the local listings. Any other type changes the
     * search results and also passes the event's userID. Every bid event is recorded in the
     * history table.
     */
    public static void guiReflectBid(EventHistory event)
    {
        //update the price in the matching GUI table
        if (event.eventType == EventHistory.TYPE_BID_GET)
        {
            //update local
            localListingTableModel.updatePriceLocal(event.category, event.itemID, event.price);
        }
        else
        {
            searchResultsTableModel.updatePriceRemote(event.category, event.itemID, event.price, event.userID);
        }
        eventTableModel.addEventHistoryEntry(event);
    }
    
    public static boolean getCommunitiesHash(boolean privateCommunity)
    {
        try
    	{
            GMUCServer server = (GMUCServer)Naming.lookup("rmi://" + getGatewayServer() + "/bindMe");
        	System.out.println("SwingApplication.getCommunitiesHash: Successful connect to server");
        	
        	Definitions.setCommunities(server.getCommunitiesHash(privateCommunity));
            return true;
    	}
        catch (Exception e)
    	{
        	System.out.println("SwingApplication.getCommunitiesHash: " + e);
    	}
		return false;
    }
    
    /**
     * Walks the component tree depth first and sets the background of each Container except text
     * components and tables. The children of those are still visited. Every Swing component is a
     * Container, so nearly the whole window takes the colour; only plain AWT leaf components are
     * skipped.
     */
    public static void setComponentColorTheme(Component comp)
    {
        if (comp instanceof Container)
        {
            if (!((comp instanceof JTextComponent))&&!(comp instanceof JTable))
            {
                comp.setBackground(themeColor);
            }
            Component[] components = ((Container)comp).getComponents();
            for (int i = 0; i < components.length; i++)
            {
                setComponentColorTheme(components[i]);
            }
        }
    }
    
    /**
     * Same walk as setComponentColorTheme but sets the foreground, skipping text components and
     * tables in the same way.
     */
    public static void setComponentColorThemeForeground(Component comp)
    {
        if (comp instanceof Container)
        {
            if (!(comp instanceof JTextComponent)&&!(comp instanceof JTable))
            {
                comp.setForeground(themeColorForeground);
            }
            Component[] components = ((Container)comp).getComponents();
            for (int i = 0; i < components.length; i++)
            {
                setComponentColorThemeForeground(components[i]);
            }
        }
    }
    
    /**
     * Startup order matters: look and feel, frame, notice, login, RMI host name, community table,
     * community choice, menu bar, client login and registration, tabs, close handler, theme, then
     * size and show. Each step needs fields set by the ones before it.
     */
    public static void main(String[] args)
    {
		try { 
            // Uses the cross-platform look and feel. If that fails, the exception is swallowed and
            // the default look is kept.
            UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
        } catch (Exception e) { }
		mainFrame = new JFrame();
		JOptionPane.showMessageDialog(mainFrame, "To create a new user account or edit\nan already existing one please visit\nhttp://www.marketplace.example/account.html.\nNew users must create a user account\nbefore logging in.\n\nThanks for using P2PBAZAAR!");
		
		// The login dialog gets a null location argument, unlike the dialogs parented on
		// mainFrame.
		new LoginDialog(mainFrame).showDialog(null);
        // A public community uses the address returned by ClientIdenitySocketImp as the RMI host
        // name; a private one uses this machine's own address.
        if (!privateCommunity)
        {
            System.out.println("Setting IP for public community");
            setRmiHostnameProperty(new ClientIdenitySocketImp().getClientIP());
        }
        else
        {
            setRmiHostnameProperty(null);
        }
        // Without the community table there is nothing to choose from, so an unreachable gateway
        // ends the process with exit code 1.
        if (!getCommunitiesHash(privateCommunity)) //network error retrieving community info
        {
            errorOptionPane("Network Error", "Gateway server cannot be reached.\n\n" +
                                            "1.) Make sure you have the latest version of P2PBAZAAR\n" +
                                            "2.) Make sure you are not behind a restrictive firewall\n\n" +
                                            "Please see \"http://www.marketplace.example\" for details");
            System.exit(1);
        }
        
        new CommunityDialog(mainFrame).showDialog(null);

        final SwingApplication application = new SwingApplication();
        // Needs only mainFrame, which exists by now. The menu callbacks that use client cannot run
        // until the frame is shown.
        createMenuBar();
        
        // This must run before createTabbedPane. The tab builders read client,
        // community.categoryStrings and client.getSearchable(), and a PING_FAILED result from registerNode
        // turns searching off here, which hides the chat tab.
        application.initializeClient();
        
		// Reads community.name, so the community must have been chosen by this point.
		mainFrame.setTitle("P2PBAZAAR - Welcome to " + community.name + " " + userName);
		
		final JTabbedPane pane = application.createTabbedPane();
        mainFrame.getContentPane().add(pane, BorderLayout.CENTER);
    	// DO_NOTHING_ON_CLOSE leaves closing entirely to the listener below. Answering No to its
    	// first question keeps the window open.
    	mainFrame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        mainFrame.addWindowListener(new WindowAdapter(){
            // The same exit steps as the File menu: confirm, optionally save listings and events,
            // unregister the node, then exit with status 0.
            public void windowClosing(WindowEvent e)
            {
                if (JOptionPane.showConfirmDialog(mainFrame,
                               "Exit P2PBAZAAR?", "SHUTDOWN", 
                               JOptionPane.YES_NO_OPTION) 
                                    == JOptionPane.NO_OPTION) 
                {
                    return;
                }
                if (JOptionPane.showConfirmDialog(mainFrame,
                               "Save listings before exit?", "SHUTDOWN", 
                               JOptionPane.YES_NO_OPTION) 
                                    == JOptionPane.YES_OPTION) 
                {
                    saveListings();
                }
                if (JOptionPane.showConfirmDialog(mainFrame,
                               "Save events before exit?", "SHUTDOWN", 
                               JOptionPane.YES_NO_OPTION) 
                                == JOptionPane.YES_OPTION) 
                {
                    saveEvents();
                }
                client.unRegisterNode();
				System.exit(0);
            }
        });
        // Both theme colours start null, so these calls change something only if a colour was set
        // before this point.
        if (themeColor != null)
        {
            setComponentColorTheme(mainFrame);
        }
        if (themeColorForeground != null)
        {
            setComponentColorThemeForeground(mainFrame);
        }
        // pack lays out the components first. setSize then replaces the packed size with
        // screenWidth by screenHeight, for example the default 575 by 350 or the values from
        // -Dwidth and -Dheight.
        mainFrame.pack();
        mainFrame.setSize(screenWidth, 
        		screenHeight);
		
        // The frame is shown last, after the tabs, listeners, theme and size are all in place.
        mainFrame.setVisible(true);
    }

}
