/*
 * Builds a dialog that gathers the fields of a listing and, on submit, turns them into a
 * FixedPriceListing, AuctionListing or OtherListing, which the caller reads back with getListing.
 * Each constructor runs initComponents to build and lay out the form, the second copies an
 * existing listing into the fields, and then initLAF applies theme colours and the final size.
 * Choosing a category refills the listing-type box from that category's bit flags, and choosing a
 * type shows or hides the price, reserve and duration rows. Submit checks the fields and, when a
 * check fails, shows an error and returns with the dialog still open. Cancelling or closing the
 * window sets isCancelled instead. Shared state comes from SwingApplication: the community,
 * client, user name, main frame and theme colours.
 */
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Date;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 *	A new listing panel
 *	<p>
 */
public class NewListingPanel extends JDialog {

    private JPanel editPanel;
    private JLabel titleLabel;
    private JTextField titleText;
    private JLabel descriptionLabel;
    private JScrollPane descriptionScrollPane;
    private JTextArea description;
    private JLabel categoryLabel;
    /**
     * Holds Category objects, not strings, so the listeners and submit cast the selected item to
     * Category and use its toString as the category name.
     */
    private JComboBox categoryText;
    private JLabel listingTypeLabel;
    /**
     * Starts empty and is filled only by the category listener, with the strings "Fixed Price",
     * "Auction" and "Other", which the type listener and submit compare against.
     */
    private JComboBox typeText;
    private JLabel itemIDLabel;
    private JTextField itemIDText;
    private JTextField pictureLocationText;
    private JLabel imageLabel;
    private JButton addPictureButton;
    private JLabel attachFileLabel;
    private JTextField attachmentLocationText;
    private JButton addAttachmentButton;
    private JLabel priceLabel;
    private JTextField priceText;
    private JLabel durationLabel;
    private JLabel reserveLabel;
    private JTextField reserveText;
    /**
     * Holds the strings of Definitions.auctionLengthStrings, and submit parses the selected one as
     * a whole number of days.
     */
    private JComboBox durationText;
    private JPanel buttonPanel;
    private JButton submitButton;
    private JButton cancelButton;

    /**
     *	Creates new listing dialog
     *	@param parent a caller instance 
     *	@param modal true if input focus to this dialog
     */
    public NewListingPanel(java.awt.Frame parent, boolean modal) {
	super(parent, modal);
	initComponents();
	// A new form starts with no listing type chosen, so every price-related row is hidden until
	// the type listener shows the rows for the chosen type.
	reserveText.setVisible(false);
	durationText.setVisible(false);
	reserveLabel.setVisible(false);
	durationLabel.setVisible(false);
	priceLabel.setVisible(false);
	priceText.setVisible(false);
	initLAF();
    }


    /**
     *	populate the data fields
     *	@param listing a listing
     */
    public NewListingPanel(java.awt.Frame parent, boolean modal,
      Listing listing) {
	super(parent, modal);
	initComponents();
	// This constructor does not hide the price, reserve and duration rows, so they stay visible
	// unless a type selection fires the type listener. The listing passed in is only read here and
	// is never stored in the listing field.
	populateDataFields(listing);
	initLAF();
    }


    /**
     *	initialize the look and feel
     */
    public void initLAF() {

	// Each theme is applied only when its colour has been set, so with no theme the default Swing
	// colours remain.
	if (SwingApplication.themeColor != null) {
	    SwingApplication.setComponentColorTheme(this);
	}

	if (SwingApplication.themeColorForeground != null) {
	    SwingApplication.setComponentColorThemeForeground(this);
	}

	// Pick up an alternate screen size from the system properties
	try {
	    // The width and height system properties can replace the 300 by 400 default. A value that
	    // is not an integer is reported and the earlier size kept; for example, width=500 with no
	    // height gives a 500 by 400 dialog. The setSize at the end runs after initComponents, so
	    // this size replaces the one set there.
	    String width = System.getProperty("width");
	    if (width != null) {
		try {
		    screenWidth = Integer.parseInt(width); 
		} catch (Exception e) {
		    System.out.println("NewListingPanel.initLAF: " +
		      "alternateScreenWidth " + e);
		}
	    }

	    String height = System.getProperty("height");
	    if (height != null) {
		try {
		    screenHeight = Integer.parseInt(height); 
		} catch (Exception e) {
		    System.out.println("NewListingPanel.initLAF: " +
		      "alternateScreenHeight " + e);
		}
	    }
	} catch (Exception e) {
	    System.out.println("Error getting environment");
	}

	// Set up the size of this screen
	setSize(new Dimension(screenWidth, screenHeight)); 
    }


    /**
     *	dialog initialization
     */
    private void initComponents() {

	// Initialize components
	editPanel = new JPanel();
	titleLabel = new JLabel();
	titleText = new JTextField();
	descriptionLabel = new JLabel();
	descriptionScrollPane = new JScrollPane();
	description = new JTextArea();
	categoryLabel = new JLabel();
	
	// The combo gets every entry of categoryStrings except the last. With five entries, the array
	// has length 4 and arraycopy copies indexes 0 to 3. SwingApplication.community must therefore
	// be set before this dialog is built.
	Category[] categorys = new Category[
	  SwingApplication.community.categoryStrings.length-1];

	System.arraycopy(SwingApplication.community.categoryStrings, 0,
	  categorys, 0, SwingApplication.community.categoryStrings.length-1);

	categoryText = new JComboBox(categorys);
	listingTypeLabel = new JLabel();

	typeText = new JComboBox();
	itemIDLabel = new JLabel();
	itemIDText = new JTextField();
	pictureLocationText = new JTextField();
	imageLabel = new JLabel();
	addPictureButton = new JButton(
	  ImageRepository.getImage("scanner_16"));
	attachFileLabel = new JLabel();
	attachmentLocationText = new JTextField();
	addAttachmentButton = new JButton(
	  ImageRepository.getImage("file_16"));
	priceLabel = new JLabel();
	priceText = new JTextField();
	durationLabel = new JLabel();
	reserveLabel = new JLabel();
	reserveText = new JTextField();
	durationText = new JComboBox(Definitions.auctionLengthStrings);
	buttonPanel = new JPanel();
	submitButton = new JButton(
	  ImageRepository.getImage("add_16"));
	cancelButton = new JButton(
	  ImageRepository.getImage("stop_16"));

	// The content pane has two rows: the edit form fills row 0 and takes extra space, and the
	// button strip sits below it in row 1.
	getContentPane().setLayout(new GridBagLayout());

	setTitle("Listing");
	addWindowListener(new java.awt.event.WindowAdapter() {
	    public void windowClosing(WindowEvent evt) {
		closeDialog(evt);
	    }
	}
	);

	editPanel.setLayout(new GridBagLayout());

	titleLabel.setText("Title: ");
	titleLabel.setHorizontalAlignment(SwingConstants.RIGHT);
	titleLabel.setFont(new Font("Dialog", Font.BOLD, 10));
	// The form is a three-column grid. Labels sit in column 0, and each input spans columns 1 and
	// 2 unless a browse button occupies column 2 on the same row. A fresh constraints object is
	// made for every component so that settings from one never carry over to the next.
	GridBagConstraints gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.fill = GridBagConstraints.BOTH;
	editPanel.add(titleLabel, gridBagConstraints);

	titleText.setColumns(10);
	gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.gridwidth = 2;
	gridBagConstraints.fill = GridBagConstraints.BOTH;
	gridBagConstraints.weightx = 1;
	editPanel.add(titleText, gridBagConstraints);

	descriptionLabel.setVerticalAlignment(SwingConstants.TOP);
	descriptionLabel.setText("Description: ");
	descriptionLabel.setHorizontalAlignment(SwingConstants.RIGHT);
	descriptionLabel.setFont(new Font("Dialog", Font.BOLD, 10));
	gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.gridx = 0;
	gridBagConstraints.gridy = 1;
	gridBagConstraints.fill = GridBagConstraints.BOTH;
	editPanel.add(descriptionLabel, gridBagConstraints);

	description.setWrapStyleWord(true);
	description.setLineWrap(true);
	descriptionScrollPane.setViewportView(description);
	gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.gridx = 1;
	gridBagConstraints.gridy = 1;
	gridBagConstraints.gridwidth = 2;
	gridBagConstraints.fill = GridBagConstraints.BOTH;
	gridBagConstraints.weightx = 1;
	// The description area gets vertical weight 10 and is the only form row with vertical weight,
	// so it takes all extra height when the dialog grows.
	gridBagConstraints.weighty = 10;
	editPanel.add(descriptionScrollPane, gridBagConstraints);

	categoryLabel.setText("Category: ");
	categoryLabel.setHorizontalAlignment(SwingConstants.RIGHT);
	categoryLabel.setFont(new Font("Dialog", Font.BOLD, 10));
	gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.gridx = 0;
	gridBagConstraints.gridy = 2;
	gridBagConstraints.fill = GridBagConstraints.BOTH;
	editPanel.add(categoryLabel, gridBagConstraints);

	// Runs whenever the category selection changes, including a programmatic setSelectedItem. It
	// empties the type box and then adds one entry for each flag set in category.listingTypes. For
	// example, a category with the FIXED_PRICE and AUCTION bits set offers "Fixed Price" then
	// "Auction", and a category with no bits set leaves the box empty.
	categoryText.addActionListener(new java.awt.event.ActionListener() {
	    public void actionPerformed(java.awt.event.ActionEvent evt) {

		// Get the category
		Category category = 
		  (Category)((javax.swing.JComboBox)evt.getSource()).
		  getSelectedItem();

		// Remove the old listing types
		typeText.removeAllItems();

		// Add fixed price
		if ((category.listingTypes & Definitions.FIXED_PRICE) != 0) {
		    typeText.addItem("Fixed Price");
		}

		// Add auction
		if ((category.listingTypes & Definitions.AUCTION) != 0) {
		    typeText.addItem("Auction");
		}

		// Add other
		if ((category.listingTypes & Definitions.OTHER) != 0) {
		    typeText.addItem("Other");
		}
	    }
	}
	);

	gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.gridx = 1;
	gridBagConstraints.gridy = 2;
	gridBagConstraints.gridwidth = 2;
	gridBagConstraints.fill = GridBagConstraints.BOTH;
	gridBagConstraints.weightx = 1;
	editPanel.add(categoryText, gridBagConstraints);

	listingTypeLabel.setText("Listing Type: ");
	listingTypeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
	listingTypeLabel.setFont(new Font("Dialog", Font.BOLD, 10));
	gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.gridx = 0;
	gridBagConstraints.gridy = 3;
	gridBagConstraints.fill = GridBagConstraints.BOTH;
	editPanel.add(listingTypeLabel, gridBagConstraints);

	typeText.addActionListener(new java.awt.event.ActionListener() {
	    public void actionPerformed(java.awt.event.ActionEvent evt) {

		// Figure out what was selected
		String type = (String)((javax.swing.JComboBox)evt.getSource()).
		  getSelectedItem();
		// removeAllItems in the category listener can fire this listener with no selection, which
		// is why a null type is ignored here.
		if (type == null) {
		    return; 	// Empty combobox
		}

		// Fixed price
		if (type.equals("Fixed Price")) {
		    // Fixed price needs only a price, so the reserve and duration rows are hidden.
		    reserveText.setVisible(false);
		    durationText.setVisible(false);
		    reserveLabel.setVisible(false);
		    durationLabel.setVisible(false);
		    priceLabel.setVisible(true);
		    priceText.setVisible(true);
		}

		// Auction
		else if (type.equals("Auction")) {
		    // An auction shows all three rows: starting price, duration, and the optional reserve.
		    reserveText.setVisible(true);
		    durationText.setVisible(true);
		    reserveLabel.setVisible(true);
		    durationLabel.setVisible(true);
		    priceLabel.setVisible(true);
		    priceText.setVisible(true);
		}

		// Other
		else if (type.equals("Other")) {
		    // Other listings carry no price, which matches submit's rule that a price is required
		    // unless the type is Other.
		    reserveText.setVisible(false);
		    durationText.setVisible(false);
		    reserveLabel.setVisible(false);
		    durationLabel.setVisible(false);
		    priceLabel.setVisible(false);
		    priceText.setVisible(false);
		}
	    }
	}
	);

	gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.gridx = 1;
	gridBagConstraints.gridy = 3;
	gridBagConstraints.gridwidth = 2;
	gridBagConstraints.fill = GridBagConstraints.BOTH;
	gridBagConstraints.weightx = 1;
	editPanel.add(typeText, gridBagConstraints);

	itemIDLabel.setText("ItemID: ");
	itemIDLabel.setHorizontalAlignment(SwingConstants.RIGHT);
	itemIDLabel.setFont(new Font("Dialog", Font.BOLD, 10));
	gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.gridx = 0;
	gridBagConstraints.gridy = 4;
	gridBagConstraints.fill = GridBagConstraints.BOTH;
	editPanel.add(itemIDLabel, gridBagConstraints);

	itemIDText.setColumns(10);
	gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.gridx = 1;
	gridBagConstraints.gridy = 4;
	gridBagConstraints.gridwidth = 2;
	gridBagConstraints.fill = GridBagConstraints.BOTH;
	gridBagConstraints.weightx = 1;
	editPanel.add(itemIDText, gridBagConstraints);

	// The picture and attachment fields span only column 1, because column 2 on their rows holds a
	// 24 by 24 browse button.
	pictureLocationText.setColumns(10);
	gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.gridx = 1;
	gridBagConstraints.gridy = 5;
	gridBagConstraints.fill = GridBagConstraints.BOTH;
	gridBagConstraints.weightx = 1;
	editPanel.add(pictureLocationText, gridBagConstraints);

	imageLabel.setText("Image: ");
	imageLabel.setHorizontalAlignment(SwingConstants.RIGHT);
	imageLabel.setFont(new Font("Dialog", Font.BOLD, 10));
	gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.gridx = 0;
	gridBagConstraints.gridy = 5;
	gridBagConstraints.fill = GridBagConstraints.BOTH;
	editPanel.add(imageLabel, gridBagConstraints);

	addPictureButton.setToolTipText("Browse");
	addPictureButton.setPreferredSize(new java.awt.Dimension(24, 24));
	addPictureButton.setMaximumSize(new java.awt.Dimension(24, 24));
	addPictureButton.setMinimumSize(new java.awt.Dimension(24, 24));
	addPictureButton.addActionListener(new java.awt.event.ActionListener() {
	    public void actionPerformed(java.awt.event.ActionEvent evt) {
		addPictureButtonActionPerformed(evt);
	    }
	}
	);

	gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.gridx = 2;
	gridBagConstraints.gridy = 5;
	gridBagConstraints.fill = GridBagConstraints.BOTH;
	editPanel.add(addPictureButton, gridBagConstraints);

	attachFileLabel.setText("Attach File: ");
	attachFileLabel.setHorizontalAlignment(SwingConstants.RIGHT);
	attachFileLabel.setFont(new Font("Dialog", Font.BOLD, 10));
	gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.gridx = 0;
	gridBagConstraints.gridy = 6;
	gridBagConstraints.fill = GridBagConstraints.BOTH;
	editPanel.add(attachFileLabel, gridBagConstraints);

	attachmentLocationText.setColumns(10);
	gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.gridx = 1;
	gridBagConstraints.gridy = 6;
	gridBagConstraints.fill = GridBagConstraints.BOTH;
	gridBagConstraints.weightx = 1;
	editPanel.add(attachmentLocationText, gridBagConstraints);

	addAttachmentButton.setToolTipText("Browse");
	addAttachmentButton.setPreferredSize(new java.awt.Dimension(24, 24));
	addAttachmentButton.setMaximumSize(new java.awt.Dimension(24, 24));
	addAttachmentButton.setMinimumSize(new java.awt.Dimension(24, 24));
	addAttachmentButton.addActionListener(
	  new java.awt.event.ActionListener() {
	    public void actionPerformed(java.awt.event.ActionEvent evt) {
		addAttachmentButtonActionPerformed(evt);
	    }
	}
	);

	gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.gridx = 2;
	gridBagConstraints.gridy = 6;
	gridBagConstraints.fill = GridBagConstraints.BOTH;
	editPanel.add(addAttachmentButton, gridBagConstraints);

	priceLabel.setText("Price: ");
	priceLabel.setHorizontalAlignment(SwingConstants.RIGHT);
	priceLabel.setFont(new Font("Dialog", Font.BOLD, 10));
	gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.gridx = 0;
	gridBagConstraints.gridy = 7;
	gridBagConstraints.fill = GridBagConstraints.BOTH;
	editPanel.add(priceLabel, gridBagConstraints);

	priceText.setColumns(10);
	gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.gridx = 1;
	gridBagConstraints.gridy = 7;
	gridBagConstraints.gridwidth = 2;
	gridBagConstraints.fill = GridBagConstraints.BOTH;
	gridBagConstraints.weightx = 1;
	editPanel.add(priceText, gridBagConstraints);

	durationLabel.setText("Duration: ");
	durationLabel.setHorizontalAlignment(SwingConstants.RIGHT);
	durationLabel.setFont(new Font("Dialog", Font.BOLD, 10));
	gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.gridx = 0;
	gridBagConstraints.gridy = 8;
	gridBagConstraints.fill = GridBagConstraints.BOTH;
	editPanel.add(durationLabel, gridBagConstraints);

	reserveLabel.setText("Reserve(Optional): ");
	reserveLabel.setHorizontalAlignment(SwingConstants.RIGHT);
	reserveLabel.setFont(new Font("Dialog", Font.BOLD, 10));
	gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.gridx = 0;
	gridBagConstraints.gridy = 9;
	gridBagConstraints.fill = GridBagConstraints.BOTH;
	editPanel.add(reserveLabel, gridBagConstraints);

	reserveText.setColumns(10);
	gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.gridx = 1;
	gridBagConstraints.gridy = 9;
	gridBagConstraints.gridwidth = 2;
	gridBagConstraints.fill = GridBagConstraints.BOTH;
	editPanel.add(reserveText, gridBagConstraints);

	// The duration combo is added after the reserve row but is placed by its constraints in row 8,
	// so it sits above the reserve row, in line with its label.
	gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.gridx = 1;
	gridBagConstraints.gridy = 8;
	gridBagConstraints.gridwidth = 2;
	gridBagConstraints.fill = GridBagConstraints.BOTH;
	editPanel.add(durationText, gridBagConstraints);

	gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.fill = GridBagConstraints.BOTH;
	gridBagConstraints.weightx = 10;
	gridBagConstraints.weighty = 10;
	getContentPane().add(editPanel, gridBagConstraints);

	// Submit and cancel are laid side by side, each fixed at 24 by 24 pixels with an icon and no
	// text.
	buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));

	submitButton.setToolTipText("Submit Listing");
	submitButton.setPreferredSize(new java.awt.Dimension(24, 24));
	submitButton.setMaximumSize(new java.awt.Dimension(24, 24));
	submitButton.setMinimumSize(new java.awt.Dimension(24, 24));
	submitButton.addActionListener(new java.awt.event.ActionListener() {
	    public void actionPerformed(java.awt.event.ActionEvent evt) {
		submitButtonActionPerformed(evt);
	    }
	}
	);

	buttonPanel.add(submitButton);

	cancelButton.setToolTipText("Exit And Discard Listing");
	cancelButton.setPreferredSize(new java.awt.Dimension(24, 24));
	cancelButton.setMaximumSize(new java.awt.Dimension(24, 24));
	cancelButton.setMinimumSize(new java.awt.Dimension(24, 24));
	cancelButton.addActionListener(new java.awt.event.ActionListener() {
	    public void actionPerformed(java.awt.event.ActionEvent evt) {
		cancelButtonActionPerformed(evt);
	    }
	}
	);

	buttonPanel.add(cancelButton);

	gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.gridx = 0;
	gridBagConstraints.gridy = 1;
	gridBagConstraints.fill = GridBagConstraints.BOTH;
	gridBagConstraints.weightx = 10;
	getContentPane().add(buttonPanel, gridBagConstraints);

	// After pack computes the layout, the dialog is set to 300 by 400 and centred. On a 1920 by
	// 1080 screen it is placed at (810, 340), and initLAF may later change only the size, not the
	// position.
	pack();

	// Put this panel in a reasonable location
	java.awt.Toolkit toolkit = java.awt.Toolkit.getDefaultToolkit();
	java.awt.Dimension screenSize = toolkit.getScreenSize();
	setSize(new java.awt.Dimension(300, 400));
	setLocation((screenSize.width-300)/2, (screenSize.height-400)/2);
    }

    /**
     *	invoked when the attachment browse button is pressed
     *	create a new file chooser and set the current field
     *	@param evt the action event
     */
    private void addAttachmentButtonActionPerformed (ActionEvent evt) {
	JFileChooser fileChooser = new JFileChooser(); 

	File file = null;
	// The chooser is parented to the application's main frame rather than this dialog. If the user
	// cancels, the picture field keeps its old text.
	int status = fileChooser.showOpenDialog(SwingApplication.mainFrame);
	if (status == JFileChooser.APPROVE_OPTION) {
	    file = fileChooser.getSelectedFile();
	    try {
		// getCanonicalPath can throw an IOException; when it does, the error is printed and the
		// attachment field is left unchanged.
		String path = file.getCanonicalPath();
		attachmentLocationText.setText(path);
	    } catch (Exception e) {
		System.out.println(e);
	    }
	} else {
	    System.out.println("cancelled file");
	}

    }

    /**
     *	invoked when the picture browse button is pressed
     *	create a new file chooser and set the current field
     *	@param evt the action event
     */
    private void addPictureButtonActionPerformed (java.awt.event.ActionEvent evt) {
	JFileChooser fileChooser = new JFileChooser(); 

	File file = null;
	int status = fileChooser.showOpenDialog(SwingApplication.mainFrame);
	if (status == JFileChooser.APPROVE_OPTION) {
	    file = fileChooser.getSelectedFile();
	    try {
		String path = file.getCanonicalPath();
		pictureLocationText.setText(path);
	    } catch (Exception e) {
		System.out.println(e);
	    }
	} else {
	    System.out.println("cancelled file");
	}

    }

    /**
     *	cancel the dialog
     *	@param evt a button event
     */
    private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt) {
	// Cancel goes through the same path as closing the window, so both set isCancelled.
	closeDialog(null);
    }


    /**
     *	submit button submits new listing
     */
    private void submitButtonActionPerformed(java.awt.event.ActionEvent evt) {

	// Get the category
	Category category = (Category)categoryText.getSelectedItem();

	// Extract the data fields
	String title = titleText.getText().trim().toLowerCase();
	String price = priceText.getText().trim();
	String itemID = itemIDText.getText().trim();
	String desc = description.getText().trim();
	// The title has already been lowercased as well as trimmed. The type is null when the chosen
	// category offered no listing types.
	String listingType = (String)typeText.getSelectedItem();

	// Make sure the listings are valid
	if (category.toString().equals("Choose Category") ||
	  title.equals("") || listingType == null ||
	  (price.equals("") && !listingType.equals("Other")) || 
	  itemID.equals("")) {

	    // This error is shown when no real category was chosen, the title or item ID is empty, no
	    // type is selected, or the price is empty for a type other than Other. The dialog stays
	    // open so the user can correct the fields.
	    System.out.println("Invalid listings entry");
	    JOptionPane.showMessageDialog(SwingApplication.mainFrame, 
	      "Incomplete listing form", "Error on Submit",
	      JOptionPane.ERROR_MESSAGE);
	    return;
	}

	// Check for duplicate keys
	if (SwingApplication.client.localListContainsKey(category.toString(), 
	  itemID)) {

	    // The same item ID is allowed in different categories; it is rejected only when the
	    // client's local list already has it under this category. The ID field is cleared so a new
	    // one can be typed.
	    JOptionPane.showMessageDialog(SwingApplication.mainFrame, 
	      "Duplicate ItemID found in category", "Error on Submit",
	      JOptionPane.ERROR_MESSAGE);
	    itemIDText.setText("");
	    return;
	}

	// Verify the price if applicable
	if (!listingType.equals("Other")) {
	    try {
		// Float.parseFloat is used here only to check the format. The listing receives the price
		// as the trimmed string, so "12.50" is kept exactly as typed.
		Float.parseFloat(price);
	    } catch (Exception e) {
		JOptionPane.showMessageDialog(SwingApplication.mainFrame, 
		  "Invalid price entry", "Price Format Failure", 
		  JOptionPane.ERROR_MESSAGE);
		priceText.setText("");
		return;
	    }
	}

	// Get the picture if there is one
	String pictureLocation = pictureLocationText.getText().trim();
	// An empty picture path becomes null, so a listing without a picture gets null rather than an
	// empty string.
	if (pictureLocation.equals("")) {
	    pictureLocation = null;
	}

	// Get the attachment if there is one
	String attachmentLocation = attachmentLocationText.getText().trim();
	if (attachmentLocation.equals("")) {
	    attachmentLocation = null;
	}

	// Create a new listings
	if (listingType.equals("Fixed Price")) {
	    listing = new FixedPriceListing(category.toString(), title, 
	      price, SwingApplication.client, SwingApplication.userName, 
	      itemID, pictureLocation, desc, attachmentLocation);
	} else if (listingType.equals("Other")) {
	    listing = new OtherListing(category.toString(), title, 
	      SwingApplication.client, SwingApplication.userName, 
	      itemID, pictureLocation, desc, attachmentLocation);
	} else {	// Auction

	    // Get the duration
	    String lengthString = 
	      (String)durationText.getSelectedItem();
	    // Reaches this branch for the Auction type, since the three type strings are the only
	    // values the box can hold. The chosen duration string is parsed as a day count, and the
	    // end date is that many days of Definitions.DAY after the current time.
	    int numberOfDays = Integer.parseInt(lengthString);
	    long timeNow = new Date().getTime();	// In miliseconds
	    // The long DAY keeps the product from overflowing int: 30 days is 2,592,000,000 ms,
	    // above Integer.MAX_VALUE, and 7 days gives 604,800,000 ms.
	    long durationMilis = numberOfDays * Definitions.DAY;
	    Date endDate = new Date(timeNow + durationMilis);

	    // Extract the reserve if there is one
	    String reserve = reserveText.getText().trim();

	    // Check the price
	    try {
		// An empty reserve is allowed and passed on as an empty string, not null. A reserve that
		// is present must parse as a float, or the field is cleared and the dialog stays open.
		if (!reserve.equals("")) {
		    Float.parseFloat(reserve);
		}
	    } catch (Exception e) {
		JOptionPane.showMessageDialog(SwingApplication.mainFrame, 
		  "Invalid reserve price entry", "Reserve Price Format Failure", 
		  JOptionPane.ERROR_MESSAGE);
		reserveText.setText("");
		return;
	    }

	    // The end date is passed in Date.toString form, and the argument after the description is
	    // always null here.
	    listing = new AuctionListing(category.toString(), title, price, 
	      SwingApplication.client, SwingApplication.userName, itemID,
	      pictureLocation, desc, null, endDate.toString(), reserve,
	      attachmentLocation);
	}

	// Get out if the listing is valid
	setVisible(false);
	// On success, listing has been assigned and isCancelled stays false, which together tell the
	// caller that the listing is ready.
	dispose();
    }

    /**
     *	method invoked on closing window
     *	@param evt a window event
     */
    final void closeDialog(WindowEvent evt) {
	// Reached from the window close box and from the cancel button. After disposal the caller can
	// tell a cancel from a submit by isCancelled.
	isCancelled = true;
	setVisible(false);
	dispose();
    }


    /**
     *	return to invoking application
     */
    public Listing getListing() {
	// Returns null after a cancel or window close, because the listing field is assigned only in
	// the success path of submit.
	return listing;
    }


    /**
     *	Populate the data fields from an existing listing
     *	@param listing the listing to copy from
     */
    private void populateDataFields(Listing listing) {

	// Populate certain data fields
	titleText.setText(listing.title); 

	// Populate the category text box
	for (int i = 0; i < categoryText.getItemCount(); i++) {
	    // The loop does not stop at a match; it checks every item and selects the one equal to a
	    // Category built from the listing's category name with 0 as the second argument.
	    Category item = (Category)categoryText.getItemAt(i);
	    if (item.equals(new Category(listing.category, 0))) {
		// Changing the category selection fires the category listener, which refills the type box
		// before the listing type is selected further down.
		categoryText.setSelectedItem(item);
	    } 
	}

	// Every field is copied as it stands, so a listing with a null price or path leaves that field
	// empty.
	priceText.setText(listing.price); 
	itemIDText.setText(listing.itemID); 
	pictureLocationText.setText(listing.pictureLocation);
	attachmentLocationText.setText(listing.attachmentLocation);
	// The type can only be selected if the category listener has put the matching string in the
	// box.
	typeText.setSelectedItem(listing.listingType);
	description.setText(listing.description);
    }


    /**
     *	shows the dialog standalone
     */
    public static void main(String[] args) throws java.io.IOException {
	// The categories come from a community file, as the server reads it.
	SwingApplication.setCommunity(CommunityObjectifier.parseFile(args[0]));
	(new NewListingPanel(new javax.swing.JFrame(), true)).show();
    }

    // Module data
    public boolean 	isCancelled = false;
    /**
     * Package-visible and left null until a submit succeeds.
     */
    Listing		listing;
    /**
     * These defaults match the size set in initComponents and can be replaced in initLAF by the
     * width and height system properties.
     */
    private int		screenWidth = 300;
    private int		screenHeight = 400;
}
