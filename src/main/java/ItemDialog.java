/*
 * A modal dialog shows one listing's details and offers the action that fits its listingType: a
 * bid for "Auction", a purchase for "Fixed Price", and a free-text response for any other type.
 * The constructor stacks read-only fields in one GridBagLayout column, adds the type-specific
 * rows, and ends with a toolbar of 24x24 icon buttons. Each remote action shows a wait dialog and
 * starts a SwingWorker, with isLoading set. The worker's construct calls the listing's owner and
 * its finished reports the outcome. A successful bid, purchase or response stores an EventHistory
 * in the client's eventHistoryList, passes it to SwingApplication and disposes the dialog.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

class ItemDialog extends JDialog {
	/**
	 * The latest worker started by any execute or load method; each start overwrites it, and the
	 * window-closing handler uses it to interrupt the job and mark it failed.
	 */
	SwingWorker worker = null;
	/**
	 * Checked first by the load, picture and attachment listeners so a second request cannot start
	 * while one is pending; the close button ignores it.
	 */
	boolean isLoading=false;
	/**
	 * The constructor's listing reference itself, not a duplicate, so the price written after a
	 * successful bid is visible to whoever else holds that Listing.
	 */
	final Listing listingCopy;

    /**
     * Asks the owner to sell the item to the current user, passing itemID, user name and category
     * in that order; on failure the dialog stays open so the user can try again.
     */
    public void executePurchase() {
        final GeneralInfoDialog infoDia= new GeneralInfoDialog(SwingApplication.mainFrame,"Please Wait...");
        infoDia.showDialog(SwingApplication.mainFrame,150,75);
        isLoading=true;
        worker = new SwingWorker() {
            boolean purchaseSuccess=false;
            // The remote error, shown to the user in place of the stale item message.
            String failure="Item May Be Stale";
            
            public Object construct() {
                try {
					purchaseSuccess = listingCopy.owner.buyItem(listingCopy.itemID, SwingApplication.userName, listingCopy.category);
				}catch (Exception e){failure=e.toString();}
				
                return null;
            }            
            public void finished() {
                infoDia.hideDialog();
                
                // getFailed is true once the window-closing handler has called setFailed, and then
                // no message or history entry is produced.
                if (getFailed())
                    return;
                
                // purchaseSuccess stays false both when buyItem returns false and when it throws;
                // only the thrown case replaces the default failure text.
                if (!purchaseSuccess) {
                    JOptionPane.showMessageDialog (ItemDialog.this, "Buy Failed, "+failure, "Commerce Transaction Error", JOptionPane.ERROR_MESSAGE);
                    isLoading=false;
                    return;
                }
                
                //create history object and put in hash table
                EventHistory eventHistory=new EventHistory(listingCopy,EventHistory.TYPE_BUY);
                // Key is itemID, userID, category and the event date in string form joined with no
                // separator, so for itemID "A1", userID "u7" and category "Books" it starts
                // "A1u7Books"; repeated events on one listing differ only by date.
                SwingApplication.client.eventHistoryList.put(listingCopy.itemID+listingCopy.userID+listingCopy.category+eventHistory.eventDate,eventHistory);
                // Passes the new event to the application for display before the success message
                // appears.
                SwingApplication.guiReflectBuy(eventHistory);
                
                SwingApplication.messageOptionPane("Successful Purchase");
                isLoading=false;
                // Closes this dialog only after a success; every failure path returns earlier and
                // leaves it open.
                ItemDialog.this.dispose();
            }
        };
        
        worker.start();
    }
    /**
     * Sends the user's typed response for an item that is neither an auction nor fixed price,
     * following the same wait-dialog, worker and history steps as executePurchase.
     */
    public void executeOtherResponse(final String response)  {
        final GeneralInfoDialog infoDia= new GeneralInfoDialog(SwingApplication.mainFrame,"Please Wait...");
        infoDia.showDialog(SwingApplication.mainFrame,150,75);
        isLoading=true;
        worker = new SwingWorker() {
            boolean purchaseSuccess=false;
            String failure="Item May Be Stale";
            
            public Object construct() {
                try {
					// respondItem takes the same first three arguments as buyItem plus the free
					// text from ResponseDialog.
					purchaseSuccess = listingCopy.owner.respondItem(listingCopy.itemID, SwingApplication.userName, listingCopy.category,response);
                }catch (Exception e){failure=e.toString();}
                
                return null;
            }            
            public void finished() {
                infoDia.hideDialog();
                
                if (getFailed())
                    return;
                
                // Shown for a false result or a thrown exception; the text after "Transaction
                // Failed, " is either the default or the exception's toString.
                if (!purchaseSuccess) {
                    JOptionPane.showMessageDialog (ItemDialog.this, "Transaction Failed, "+failure, "Commerce Transaction Error", JOptionPane.ERROR_MESSAGE);
                    isLoading=false;
                    return;
                }
                
                //create history object and put in hash table
                EventHistory eventHistory=new EventHistory(listingCopy,EventHistory.TYPE_OTHER_INQUIRE);
                // Same key scheme as a purchase; the EventHistory here is built with
                // TYPE_OTHER_INQUIRE, where a purchase passes TYPE_BUY and a bid TYPE_BID_SENT.
                SwingApplication.client.eventHistoryList.put(listingCopy.itemID+listingCopy.userID+listingCopy.category+eventHistory.eventDate,eventHistory);
                
                // Uses the application's handler for other responses; purchases and bids each have
                // their own.
                SwingApplication.guiReflectOther(eventHistory);
                
                SwingApplication.messageOptionPane("Successful Transaction");
                isLoading=false;
                ItemDialog.this.dispose();
            }
        };
        
        worker.start();
    }
    /**
     * Places a bid that the load listener has already parsed and checked against the minimum;
     * bidItem takes category before the user name, unlike buyItem and respondItem.
     */
    public void executeBid(final float bid)  {
        final GeneralInfoDialog infoDia= new GeneralInfoDialog(SwingApplication.mainFrame,"Please Wait...");
        infoDia.showDialog(SwingApplication.mainFrame,150,75);
        isLoading=true;
        worker = new SwingWorker() {
            boolean bidSuccess=false;
            String failure="Item May Be Stale";
            
            public Object construct() {
                try {
					bidSuccess = listingCopy.owner.bidItem(listingCopy.itemID, listingCopy.category, SwingApplication.userName, bid);
				}catch (Exception e){failure=e.toString();}
                
                return null;
            }            
            public void finished() {
                infoDia.hideDialog();
                
                // A closed window has marked the worker failed, so the bid result is ignored here.
                if (getFailed())
                    return;
                
                if (!bidSuccess) {
                    JOptionPane.showMessageDialog (ItemDialog.this, "Bid Failed, "+failure, "Commerce Transaction Error", JOptionPane.ERROR_MESSAGE);
                    isLoading=false;
                    return;
                }
                
                // Stored before the EventHistory is built so the event carries the new amount; a
                // 3.50 bid on an item shown at 2.99 records 3.5.
                listingCopy.priceFloat=bid;
                
                //create history object and put in hash table
                EventHistory eventHistory=new EventHistory(listingCopy,EventHistory.TYPE_BID_SENT);
                SwingApplication.client.eventHistoryList.put(listingCopy.itemID+listingCopy.userID+listingCopy.category+eventHistory.eventDate,eventHistory);
                
                SwingApplication.guiReflectBid(eventHistory);
                
                SwingApplication.messageOptionPane("Successful Bid");
                isLoading=false;
                ItemDialog.this.dispose();
            }
        };
        
        worker.start();
    }
	
	/**
	 * Builds the whole view from the listing; the dialog is modal because the third super argument
	 * is true.
	 */
	public ItemDialog(Frame owner, final Listing listing) {
		super(owner, "Listing View", true);
		this.setResizable(true);
		listingCopy=listing;

		Container contentPane;
		JButton close;
		
		JComponent main = new JPanel();
		main.setLayout(new GridBagLayout());

		// The title is added first with default grid coordinates and sits at the top, so the
		// explicitly placed rows begin at 1 and each one advances gridY.
		int gridY=1;
		
		final JTextField userID = new JTextField(listing.userID);
		userID.setEditable(false);
		userID.setBorder(new TitledBorder(null,"User Name",TitledBorder.DEFAULT_JUSTIFICATION,TitledBorder.DEFAULT_JUSTIFICATION,new Font("Dialog",Font.BOLD,10)));
		
		final JTextField itemID = new JTextField(listing.itemID);
		itemID.setEditable(false);
		itemID.setBorder(new TitledBorder(null,"Item ID",TitledBorder.DEFAULT_JUSTIFICATION,TitledBorder.DEFAULT_JUSTIFICATION,new Font("Dialog",Font.BOLD,10)));
		
		JTextField title = new JTextField(listing.title);
		title.setEditable(false);
		title.setBorder(new TitledBorder(null,"Title",TitledBorder.DEFAULT_JUSTIFICATION,TitledBorder.DEFAULT_JUSTIFICATION,new Font("Dialog",Font.BOLD,10)));
		
		JTextField category=new JTextField(listing.category);
		category.setEditable(false);
		category.setBorder(new TitledBorder(null,"Category",TitledBorder.DEFAULT_JUSTIFICATION,TitledBorder.DEFAULT_JUSTIFICATION,new Font("Dialog",Font.BOLD,10)));
		
		final JTextField price=new JTextField(PriceFormat.format(listing.priceFloat));
		price.setEditable(false);
		price.setBorder(new TitledBorder(null,"Price",TitledBorder.DEFAULT_JUSTIFICATION,TitledBorder.DEFAULT_JUSTIFICATION,new Font("Dialog",Font.BOLD,10)));
		
		JComponent desc;
		final JTextArea description=new JTextArea(listing.description);
		description.setBackground(new Color(204,204,255));
        description.setLineWrap(true);
        description.setWrapStyleWord(true);
		desc = new JScrollPane(description);
		description.setEditable(false);
		desc.setBorder(new TitledBorder(null,"Description",TitledBorder.DEFAULT_JUSTIFICATION,TitledBorder.DEFAULT_JUSTIFICATION,new Font("Dialog",Font.BOLD,10)));
		// Returns the caret to the start so the scroll pane opens at the top of the description.
		description.setCaretPosition(0);
		
		final JButton load;
		// Created only in the Auction branch and added to the toolbar only for auctions, so it
		// stays null for other types.
		JButton viewBidHistory=null;
		
		JComponent toolbarPanel = new JPanel();
		toolbarPanel.setLayout(new GridLayout(3,1));
		
		GridBagConstraints cons = new GridBagConstraints();
		cons.fill=GridBagConstraints.BOTH;
		cons.anchor=GridBagConstraints.NORTH;
		cons.weightx=1;
		cons.weighty=1;
		main.add(title,cons);
		
		cons = new GridBagConstraints();
		cons.fill=GridBagConstraints.BOTH;
		cons.gridx=0;
		cons.gridy=gridY++;
		cons.weightx=1;
		cons.weighty=1;
		main.add(category,cons);
		
		// Listings of type "Other" get no price row; because gridY advances only when a row is
		// added, later rows move up, for example itemID at row 2 instead of 3.
		if (!listing.listingType.equals ("Other")) {
			cons = new GridBagConstraints();
			cons.fill=GridBagConstraints.BOTH;
			cons.gridx=0;
			cons.gridy=gridY++;
			cons.weightx=1;
			cons.weighty=1;
			main.add(price,cons);
		}
		
		cons = new GridBagConstraints();
		cons.fill=GridBagConstraints.BOTH;
		cons.gridx=0;
		cons.gridy=gridY++;
		cons.weightx=1;
		cons.weighty=1;
		main.add(itemID,cons);
		
		cons = new GridBagConstraints();
		cons.fill=GridBagConstraints.BOTH;
		cons.gridx=0;
		cons.gridy=gridY++;
		cons.weightx=1;
		cons.weighty=1;
		main.add(userID,cons);
		
		// The casts below require an AuctionListing whenever listingType is "Auction", otherwise a
		// ClassCastException ends construction.
		if (listing.listingType.equals ("Auction")) {
			// Per-type default size; read back by getSize near the end of the constructor, where
			// the width and height system properties may replace it.
			this.setSize(new Dimension(400,500));
			
			final JTextField bid=new JTextField(25);
			bid.setBorder(new TitledBorder(null,"Enter Bid (example 2.99)",TitledBorder.DEFAULT_JUSTIFICATION,TitledBorder.DEFAULT_JUSTIFICATION,new Font("Dialog",Font.BOLD,10)));
				
			final JLabel endTime=new JLabel(((AuctionListing)listing).endDate.toString());
			endTime.setBorder(new TitledBorder(null,"End Time",TitledBorder.DEFAULT_JUSTIFICATION,TitledBorder.DEFAULT_JUSTIFICATION,new Font("Dialog",Font.BOLD,10)));
			endTime.setForeground(Color.black);
			endTime.setHorizontalAlignment(JLabel.LEFT);
			
			final JLabel reserveStatus=new JLabel(((AuctionListing)listing).getReserveStatus());
			reserveStatus.setBorder(new TitledBorder(null,"Reserve Price",TitledBorder.DEFAULT_JUSTIFICATION,TitledBorder.DEFAULT_JUSTIFICATION,new Font("Dialog",Font.BOLD,10)));
			reserveStatus.setForeground(Color.black);
			reserveStatus.setHorizontalAlignment(JLabel.LEFT);
			
			final JLabel minBid=new JLabel(PriceFormat.format(((AuctionListing)listing).getMinimumBid()));
			minBid.setBorder(new TitledBorder(null,"Minimum Bid",TitledBorder.DEFAULT_JUSTIFICATION,TitledBorder.DEFAULT_JUSTIFICATION,new Font("Dialog",Font.BOLD,10)));
			minBid.setForeground(Color.black);
			minBid.setHorizontalAlignment(JLabel.LEFT);
			
			viewBidHistory=new JButton(ImageRepository.getImage("history_16"));
			viewBidHistory.setPreferredSize(new Dimension(24,24));
			viewBidHistory.setMaximumSize(new Dimension(24,24));
			viewBidHistory.setMinimumSize(new Dimension(24,24));
			viewBidHistory.setToolTipText("View Bid History");
			
			cons = new GridBagConstraints();
			cons.fill=GridBagConstraints.BOTH;
			cons.gridx=0;
			cons.gridy=gridY++;
			cons.weightx=1;
			cons.weighty=1;			
			main.add(endTime,cons);
			
			cons = new GridBagConstraints();
			cons.fill=GridBagConstraints.BOTH;
			cons.gridx=0;
			cons.gridy=gridY++;
			cons.weightx=1;
			cons.weighty=1;
			main.add(reserveStatus,cons);
			
			cons = new GridBagConstraints();
			cons.fill=GridBagConstraints.BOTH;
			cons.gridx=0;
			cons.gridy=gridY++;
			cons.weightx=1;
			cons.weighty=1;
			main.add(minBid,cons);
			
			cons = new GridBagConstraints();
			cons.fill=GridBagConstraints.BOTH;
			cons.gridx=0;
			cons.gridy=gridY++;
			cons.weightx=1;
			cons.weighty=1;
			main.add(bid,cons);
			
			viewBidHistory.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Opens the bid list of this auction listing in its own dialog over this one.
					EventDialog dia = new EventDialog (ItemDialog.this,((AuctionListing)listing).bidderList);
					dia.showDialog(ItemDialog.this);
				}
			});
			
			load=new JButton(ImageRepository.getImage("refresh_16"));
			load.setPreferredSize(new Dimension(24,24));
			load.setMaximumSize(new Dimension(24,24));
			load.setMinimumSize(new Dimension(24,24));
			load.setToolTipText("Send Bid Notification");
			load.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					//check if there is another thread
					if (isLoading)
						return;
						
					//create bid
					try {
						// Empty or non-numeric text throws here and lands in the catch below,
						// which reports "Invalid Bid entry" and clears the field; "2.99" parses to
						// 2.99f.
						float creditWanted=Float.parseFloat(bid.getText().trim());
						
						//check if bid is too low
						if (creditWanted < ((AuctionListing)listing).getMinimumBid()) {
							JOptionPane.showMessageDialog (ItemDialog.this,"Your Bid Must Be At Least " +PriceFormat.format(((AuctionListing)listing).getMinimumBid()), "Bid Amount Error", JOptionPane.ERROR_MESSAGE);
							bid.setText("");
							return;
						}
						
						// Any answer but Yes, closing the confirm box included, cancels without
						// sending.
						if (JOptionPane.showConfirmDialog (ItemDialog.this,"Bid "+PriceFormat.format(creditWanted)+" on this item?", "Item Bid", JOptionPane.YES_NO_OPTION)!=JOptionPane.YES_OPTION)
							return;
							
						executeBid(creditWanted);
					} catch (Exception ee) {
						JOptionPane.showMessageDialog (ItemDialog.this,"Invalid Bid entry", "Bid Format Failure", JOptionPane.ERROR_MESSAGE);
						bid.setText("");
					}
				}
			});			
		}
		else if (listing.listingType.equals ("Fixed Price")) {
			this.setSize (new Dimension(400,550));
			
			toolbarPanel.setLayout(new GridLayout(3,1));
			
			load=new JButton(ImageRepository.getImage("refresh_16"));
			load.setPreferredSize(new Dimension(24,24));
			load.setMaximumSize(new Dimension(24,24));
			load.setMinimumSize(new Dimension(24,24));
			load.setToolTipText("Buy Now");
			load.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					//check if there is another thread
					if (isLoading)
						return;
					
					//get in contact with the merchant
					try {
						// Nothing is sent unless the user answers Yes.
						if (JOptionPane.showConfirmDialog (ItemDialog.this,"Purchase this item?", "Item Purchase", JOptionPane.YES_NO_OPTION)!=JOptionPane.YES_OPTION)
							return;
						
						//Buy this item
						executePurchase();
					} catch (Exception ee) {
						System.out.println (ee);
					}
				}
			});			
		}
		else {
			this.setSize(new Dimension(400,500));
			
			toolbarPanel.setLayout(new GridLayout(3,1));
			
			load=new JButton(ImageRepository.getImage("refresh_16"));
			load.setPreferredSize(new Dimension(24,24));
			load.setMaximumSize(new Dimension(24,24));
			load.setMinimumSize(new Dimension(24,24));
			load.setToolTipText("Send Respose");			
			load.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					//check if there is another thread
					if (isLoading)
						return;
					
					//get in contact with the merchant
					try {
						// The typed text is read once showDialog returns; a null result means
						// nothing to send, and the method returns before any request.
						ResponseDialog dia = new ResponseDialog(SwingApplication.mainFrame);
						dia.showDialog(ItemDialog.this);
						String userInput=dia.getUserInput();
						if (userInput==null)
							return;
						
						executeOtherResponse(userInput);
					} catch (Exception ee) {
						System.out.println (ee);
					}
				}
			});
		}
		
		cons = new GridBagConstraints();
		cons.fill=GridBagConstraints.BOTH;
		cons.gridx=0;
		cons.gridy=gridY++;
		cons.weightx=1;
		// Weight 5 against 1 for every other row gives the description most of the extra height
		// when the dialog grows.
		cons.weighty=5;
		main.add(desc,cons);

		JComponent toolbar = new JPanel();
		toolbar.setLayout(new BoxLayout(toolbar,BoxLayout.X_AXIS));
		// Only auctions have a bid history button to place first in the toolbar.
		if (listing.listingType.equals ("Auction"))
			toolbar.add (viewBidHistory);
		if (listing.hasPic) {
			final JButton getPictureButton = new JButton(ImageRepository.getImage("scanner_16"));
			getPictureButton.setPreferredSize(new Dimension(24,24));
			getPictureButton.setMaximumSize(new Dimension(24,24));
			getPictureButton.setMinimumSize(new Dimension(24,24));
			getPictureButton.setToolTipText("Load Picture");
			getPictureButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (isLoading)
						return;
					
					if(!listingCopy.hasPic)
						return;
					
					// Set here because loadImage does not set isLoading itself; its finished
					// resets it.
					isLoading=true;
					loadImage(listingCopy);
				}
			});
			toolbar.add (getPictureButton);
		}
		if (listing.hasAttachment) {
			JButton getAttatchmentButton = new JButton(ImageRepository.getImage("saveas_16"));
			getAttatchmentButton.setPreferredSize(new Dimension(24,24));
			getAttatchmentButton.setMaximumSize(new Dimension(24,24));
			getAttatchmentButton.setMinimumSize(new Dimension(24,24));
			getAttatchmentButton.setToolTipText("Save Attachment");
			getAttatchmentButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					if (isLoading)
						return;
						
					try {
						String pathSep=null;
						try {
							// The local separator is needed both to split the attachment location
							// and to build the default save path.
							pathSep = System.getProperty ("file.separator");
						} catch (Exception excep) {
							System.out.println ("ItemDialog.ItemDialog: "+excep);
							return;
						}
						
						//extract the file name from the attachment path
						String fileName=null;
						// Takes the text after the last local separator, so "docs/report.pdf" with
						// "/" gives "report.pdf"; a location without one is used whole.
						int pathSepPos = listing.attachmentLocation.lastIndexOf(pathSep);
						if (pathSepPos>-1)
							fileName=listing.attachmentLocation.substring(pathSepPos+1);
						else
							fileName=listing.attachmentLocation;
						
						// new file chooser
						JFileChooser fc = new JFileChooser();
						// Pre-fills the chooser with the attachment's own name in the chooser's
						// current directory.
						fc.setSelectedFile(new File(fc.getCurrentDirectory()+pathSep+fileName));
						File file=null;
						final int returnVal = fc.showSaveDialog(SwingApplication.mainFrame);
						// Cancelling returns before isLoading is set, so the toolbar stays active.
						if (returnVal != JFileChooser.APPROVE_OPTION) {
							System.out.println("cancelled file");
							return;
						}
						
						//create file object
						file = fc.getSelectedFile();
						// Set only after the user approves the chooser, so cancelling leaves the
						// buttons usable. The file is saved where the chooser points, a full path
						// typed in its name field included.
						isLoading=true;
						
						//load the attachment
						loadAttachment(file.getPath(),listingCopy);
					} catch (Exception ee) {System.out.println ("ItemDialog.ItemDialog: "+ee);}
				}
			});
			toolbar.add (getAttatchmentButton);
		}

		//add load button
		toolbar.add(load);
		
		close = new JButton(ImageRepository.getImage("stop_16"));
		close.setPreferredSize(new Dimension(24,24));
		close.setMaximumSize(new Dimension(24,24));
		close.setMinimumSize(new Dimension(24,24));
		close.setToolTipText("Close");
		toolbar.add(close);
		
		close.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// Hides, then releases, the dialog's window resources.
				ItemDialog.this.hide();
				ItemDialog.this.dispose();
			}
		});
		
		contentPane = getContentPane();
		cons = new GridBagConstraints();
		cons.fill=GridBagConstraints.BOTH;
		cons.gridx=0;
		cons.gridy=gridY++;
		cons.weightx=1;
		cons.weighty=1;
		main.add(toolbar,cons);
		
		//get dialog size
		java.awt.Dimension screenSize = getSize();
		
		try {
			//check alternate screen width value.
			String alternateScreenResize=System.getProperty("width");
			
			// A numeric "width" property replaces only the width; with -Dwidth=600 an auction
			// dialog becomes 600 by 500, and a non-numeric value is logged and ignored.
			if (alternateScreenResize!=null) {
				try {
					screenSize.width=Integer.parseInt(alternateScreenResize);
				} catch (Exception e) {
					System.out.println("ItemDialog.ItemDialog: alternateScreenWidth "+e);
				}
			}
			
			//check alternate screen height value.
			alternateScreenResize=System.getProperty("height");
			// Same handling for the height, independent of whether width was set.
			if (alternateScreenResize!=null) {
				try {
					screenSize.height=Integer.parseInt(alternateScreenResize);
				} catch (Exception e) {
					System.out.println("ItemDialog.ItemDialog: alternateScreenHeight "+e);
				}
			}
		} catch (Exception e) {
			System.out.println ("ItemDialog.ItemDialog: Failed to load dimension variables, keeping defaults");
		}
		
		//set size of object (reset the old value)
		contentPane.add(new JScrollPane(main));
		// Applies the final size after the scrolling main panel is added to the content pane.
		setSize(screenSize);
		
		// Listings without a picture return here, so the closing handler below is registered only
		// when hasPic is true.
		if (!listing.hasPic)
			return;
		
		//Program actions when exited.
		addWindowListener (new WindowAdapter() {
			// Interrupts the pending worker and marks it failed so its finished code skips its
			// result, then clears isLoading and restores the default cursor.
			public void windowClosing (WindowEvent evt) {
				//kill any loading threads
				if (worker!=null) {
					worker.interrupt();
					worker.setFailed();
				}
				worker=null;
				isLoading=false;
					
				ItemDialog.this.setCursor(Cursor.getDefaultCursor());
			}
		});
	}
	
	/**
	 * Fetches the picture bytes from the owner by itemID and category and shows them in a
	 * PictureDialog; the caller must have set isLoading beforehand.
	 */
	private void loadImage (final Listing listing) {
		final GeneralInfoDialog infoDia= new GeneralInfoDialog(SwingApplication.mainFrame,"Loading Image...");
        infoDia.showDialog(SwingApplication.mainFrame,150,75);
		worker = new SwingWorker() {
			byte imageFileData [] = null;
			
			public Object construct() {
				try {
                    imageFileData = listing.owner.getImageInBytes(listing.itemID, listing.category);
                }catch (Exception e){System.out.println("ItemDialog.loadImage: "+e);}
				
				return null;
			}
			
			public void finished() {
				// Cleared before any check so that a failed or empty transfer still re-enables the
				// toolbar.
				isLoading=false;
                
                infoDia.hideDialog();
                
				// A null result, from an exception or from the remote call itself, is reported as
				// a failed transfer, as a missing attachment is.
				if (getFailed())
					return;
				if (imageFileData == null) {
					SwingApplication.errorOptionPane("Picture","Image transfer failed");
					return;
				}
				
				// ImageIcon decodes the raw bytes as an image in a format Java supports.
				ImageIcon tempImage = new ImageIcon (imageFileData);
				PictureDialog pictureDialog = new PictureDialog (SwingApplication.mainFrame,tempImage);
				pictureDialog.showDialog(ItemDialog.this);
			}
		};
		
		worker.start();	
	}
	
	/**
	 * Fetches the attachment as a FileModel and saves it to the path chosen in the file chooser;
	 * the attachment listener sets isLoading before calling this.
	 */
	private void loadAttachment (final String fileName,final Listing listing) {
        final GeneralInfoDialog infoDia= new GeneralInfoDialog(SwingApplication.mainFrame,"Getting File...");
        infoDia.showDialog(SwingApplication.mainFrame,150,75);
        
		worker = new SwingWorker() {
			FileModel fileModel=null;
			
			public Object construct() {
				try {
					// Exceptions are swallowed here, which leaves fileModel null and is reported
					// as a failed transfer in finished.
					fileModel = listing.owner.getFile(listing.itemID,listing.category);
				} catch (Exception e){}
				
				return null;
			}
			
			public void finished() {
				isLoading=false;
				infoDia.hideDialog();
				
				// Unlike the other workers, a worker marked failed here also shows the transfer
				// error dialog.
				if (fileModel==null || getFailed()) {
					SwingApplication.errorOptionPane("Attachment","File transfer failed");
					return;
				}
				
				// saveFileAs reports success as a boolean, which decides between the save-failure
				// and success messages.
				boolean fileSaved=fileModel.saveFileAs(fileName);
				
				if (!fileSaved)
					SwingApplication.errorOptionPane("Attachment","File save failed");
				else
					SwingApplication.messageOptionPane("Successful file transfer");
			}
		};
		
		worker.start();
	}

	/**
	 * Applies the application's theme colors when they are set, centres the dialog on the given
	 * component and shows it; as the dialog is modal, setVisible blocks until the dialog closes.
	 */
	public void showDialog (Component relativeComp) {
		if(SwingApplication.themeColor != null) {
			SwingApplication.setComponentColorTheme(this);
		}
		if(SwingApplication.themeColorForeground != null){
			SwingApplication.setComponentColorThemeForeground(this);
		}
		// Closing from the title bar disposes the dialog, just as the close button does.
		setDefaultCloseOperation (javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setLocationRelativeTo (relativeComp);
		setVisible(true);
	}
}
