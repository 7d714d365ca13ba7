/*
 * Shared white board window for one room: the user sketches rectangles, circles, lines, pen
 * strokes and text on the lower compose pane, and the upper network pane shows the shape list last
 * handed to updateBoard. Shapes are WBShape objects held in two Vectors and drawn straight onto
 * each pane through getGraphics, so many actions end by repainting a pane and walking its list
 * again. A mouse press fixes the start point, a drag previews the shape or records pen segments,
 * and a release stores the finished shape. Send passes the local list to the CommunicationDepot,
 * and exit, closing the window or a failed send each remove the room's portal from the depot
 * before the dialog is disposed. The local list can be saved to and loaded from an XML file, and
 * an optional background image resizes both panes and empties both lists.
 */
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.border.TitledBorder;

/**
 * Shared white board dialog
 *
 */
public class WhiteBoardDialog extends javax.swing.JDialog {

    /** the room name */
    private String roomName;

    /** the communication depot */
    private CommunicationDepot depot;

    /** Creates new form WhiteBoardDialog */
    public WhiteBoardDialog(java.awt.Frame parent, boolean modal,
                            CommunicationDepot depot,
                            String roomName) {
        // Full constructor for a live room. It keeps the depot and room name that send, exit and
        // close rely on and builds the widgets. It then applies the optional width and height
        // properties, creates both shape lists and the press marker, applies any theme, and
        // attaches the scroll bar listeners.
        super(parent, modal);
        this.roomName = roomName;
        this.depot = depot;
        this.setTitle("White Board: "+roomName);
        initComponents();

        // getEnvironment runs after initComponents, so its size replaces the 800 by 700 set there.
        // The location centred for 800 by 700 is kept even if the size changes.
        getEnvironment();
        setSize (new Dimension(screenWidth, screenHeight));
        send.setMnemonic(KeyEvent.VK_S);

        // localShapesVector holds what the user composes, and it is what send passes to the depot.
        // sharedShapesVector holds the shapes updateBoard last received.
        localShapesVector  = new Vector();
        sharedShapesVector = new Vector();

        // The marker drawn at each mouse press while a background image is shown.
        tg = new WBTarget("target.jpg");

        // in case we are using custom theme
        if(SwingApplication.themeColor != null) {
            // The drawing panes are set back to white after the theme is applied because erasing
            // here works by painting white: clearDrawingArea fills with white and the drag preview
            // overdraws old outlines in white.
            SwingApplication.setComponentColorTheme(this);
            localPane.setBackground(Color.white);
            distributedPane.setBackground(Color.white);
        }
        if(SwingApplication.themeColorForeground != null) {
            SwingApplication.setComponentColorThemeForeground(this);
        }


        // listen for scroll bar movement
        MouseAdapter localScrollListener = new MouseAdapter() {
                public void mouseReleased(MouseEvent evt) {
                    // When a scroll bar is released, the scroll pane is painted at once through
                    // getGraphics and the local shapes are drawn again on top of it, instead of
                    // waiting for a queued repaint.
                    localScrollPane.paint(localScrollPane.getGraphics());
                    renderLocalPane();
                }
            };
        localScrollPane.getHorizontalScrollBar().addMouseListener(localScrollListener);
        localScrollPane.getVerticalScrollBar().addMouseListener(localScrollListener);


        // listen for scroll bar movement
        MouseAdapter distributedScrollListener = new MouseAdapter() {
                public void mouseReleased(MouseEvent evt) {
                    // Same as the local listener, but for the network display and the shared
                    // shapes.
                    distributedScrollPane.paint(distributedScrollPane.getGraphics());
                    renderDistributedPane();
                }
            };
        distributedScrollPane.getHorizontalScrollBar().addMouseListener(distributedScrollListener);
        distributedScrollPane.getVerticalScrollBar().addMouseListener(distributedScrollListener);

    }

    /**
     * Bare constructor used by main. It builds the widgets and two empty shape lists only. It
     * skips the depot, room name, size properties, theme, press marker and scroll bar listeners.
     */
    public WhiteBoardDialog(java.awt.Frame parent, boolean modal){
        super(parent, modal);
        initComponents();
        localShapesVector = new Vector();
        sharedShapesVector = new Vector();

    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents()//GEN-BEGIN:initComponents
    {
        shapeSelectionGroup = new javax.swing.ButtonGroup();
        colorSelectionGroup = new javax.swing.ButtonGroup();
        twinViewsPane = new javax.swing.JSplitPane();
        // localPane is still null at this point, because it is created by the next statement. The
        // later setViewportView call is what actually places it in the viewport.
        localScrollPane = new javax.swing.JScrollPane(localPane);
        // The compose pane redraws its stored shapes in both paintComponent and paint. Overriding
        // paint as well means the direct localPane.paint(getGraphics()) calls in undo, clear,
        // clone and mouse release also redraw the shapes. Without a background, the whole
        // preferred area is filled with white first.
        localPane = new javax.swing.JPanel(){
                protected void paintComponent(Graphics g) {
                    super.paintComponent(g);
                    if(!hasBackground)
                        clearDrawingArea(this);
                    renderLocalPane();
                }

                public void paint(Graphics g) {
                    super.paint(g);
                    if(!hasBackground)
                        clearDrawingArea(this);
                    renderLocalPane();
                }
            };
        // Built before distributedPane exists, like the local scroll pane. The pane is placed in
        // it later through setViewportView.
        distributedScrollPane = new javax.swing.JScrollPane(distributedPane);
        // The network pane overrides only paintComponent. JComponent.paint calls paintComponent,
        // so the direct paint call in updateBoard still clears the pane and redraws the shared
        // shapes.
        distributedPane = new javax.swing.JPanel(){
                protected void paintComponent(Graphics g) {
                    super.paintComponent(g);
                    if(!hasBackground)
                        clearDrawingArea(this);
                    renderDistributedPane();
                }
            };
        jToolBar10 = new javax.swing.JToolBar();
        toolBarsPanel = new javax.swing.JPanel();
        shapesToolBar = new javax.swing.JToolBar();
        rectangleToggleButton = new javax.swing.JToggleButton(ImageRepository.getImage("rectangle_16"));
        circleToggleButton = new javax.swing.JToggleButton(ImageRepository.getImage("oval_16"));
        lineToggleButton = new javax.swing.JToggleButton(ImageRepository.getImage("line_16"));
        penToggleButton = new javax.swing.JToggleButton(ImageRepository.getImage("pen_16"));
        textToggleButton = new javax.swing.JToggleButton(ImageRepository.getImage("text_16"));
        colorToolBar = new javax.swing.JToolBar();
        blackToggleButton = new javax.swing.JToggleButton();
        redToggleButton = new javax.swing.JToggleButton();
        blueToggleButton = new javax.swing.JToggleButton();
        greenToggleButton = new javax.swing.JToggleButton();
        orangeToggleButton = new javax.swing.JToggleButton();
        actionToolBar = new javax.swing.JToolBar();
        send = new javax.swing.JButton(ImageRepository.getImage("refresh_16"));
        clone = new javax.swing.JButton(ImageRepository.getImage("copy_16"));
        clear = new javax.swing.JButton(ImageRepository.getImage("new_16"));
        undo = new javax.swing.JButton(ImageRepository.getImage("undo_16"));
        saveSketch = new javax.swing.JButton(ImageRepository.getImage("saveas_16"));
        loadSketch = new javax.swing.JButton(ImageRepository.getImage("import_16"));
        background = new javax.swing.JButton(ImageRepository.getImage("scanner_16"));
        exit = new javax.swing.JButton(ImageRepository.getImage("stop_16"));
        getContentPane().setLayout(new GridBagLayout());

        // Closing through the window frame runs closeDialog, which removes this room's portal from
        // the depot just as the exit button does.
        addWindowListener(new java.awt.event.WindowAdapter()
            {
                public void windowClosing(java.awt.event.WindowEvent evt)
                {
                    closeDialog(evt);
                }
            });

        // Vertical split: the network display is the top component and the compose pane the bottom
        // one, with the divider 270 pixels down and a one-touch expander.
        twinViewsPane.setDividerLocation(270);
        twinViewsPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
        twinViewsPane.setLastDividerLocation(275);
        twinViewsPane.setOneTouchExpandable(true);
        // Any property change on the split pane, such as moving the divider, repaints the dialog.
        // Its paint override then draws both shape lists again.
        twinViewsPane.addPropertyChangeListener(new java.beans.PropertyChangeListener()
            {
                public void propertyChange(java.beans.PropertyChangeEvent evt)
                {
                    twinViewsPanePropertyChange(evt);
                }
            });

        localScrollPane.setBorder(new TitledBorder("Compose Here"));
        localPane.setBackground(Color.white);
        // The default 2000 by 1000 area makes the pane scroll. A loaded background image replaces
        // this with the image's own size.
        localPane.setPreferredSize(new Dimension(2000, 1000));
        // Press, drag and release on the compose pane drive all drawing. Press fixes the start
        // point, drag previews the shape or records pen segments, and release stores the finished
        // shape.
        localPane.addMouseListener(new MouseAdapter()
            {
                public void mousePressed(MouseEvent evt)
                {
                    localPaneMousePressed(evt);
                }

                public void mouseReleased(MouseEvent evt)
                {
                    localPaneMouseReleased(evt);
                }
            }
            );
        localPane.addMouseMotionListener(new MouseMotionAdapter()
            {
                public void mouseMoved (MouseEvent evt)
                {
                    localPaneMouseMoved(evt);
                }

                public void mouseDragged (MouseEvent evt)
                {
                    localPaneMouseDragged(evt);
                }
            }
            );

        localScrollPane.setViewportView(localPane);

        twinViewsPane.setBottomComponent(localScrollPane);

        distributedScrollPane.setBorder(new TitledBorder("Network Display"));
        distributedPane.setBackground(Color.white);
        distributedPane.setPreferredSize(new Dimension(2000, 1000));
        distributedPane.add(jToolBar10);

        distributedScrollPane.setViewportView(distributedPane);

        twinViewsPane.setTopComponent(distributedScrollPane);

        GridBagConstraints gridBagConstraints1;
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new Insets(0, 1, 0, 1);
        gridBagConstraints1.weightx = 10.0;
        gridBagConstraints1.weighty = 8.0;
        // The split pane carries the largest weights in the content pane, so extra window space
        // goes mostly to the two drawing panes.
        getContentPane().add(twinViewsPane, gridBagConstraints1);

        toolBarsPanel.setLayout(new GridBagLayout());

        shapesToolBar.setOrientation(JToolBar.VERTICAL);
        shapesToolBar.setFloatable(false);
        rectangleToggleButton.setToolTipText("Rectangle");
        // Rectangle starts selected to match chosenShape's default of RECTANGLE.
        rectangleToggleButton.setSelected(true);
        // The shape buttons share one ButtonGroup, so only one is selected at a time. Each
        // button's handler sets chosenShape to match it.
        shapeSelectionGroup.add(rectangleToggleButton);
        rectangleToggleButton.setPreferredSize(new Dimension(24, 24));
        rectangleToggleButton.setMaximumSize(new Dimension(24, 24));
        rectangleToggleButton.setMinimumSize(new Dimension(24, 24));
        rectangleToggleButton.addActionListener(new java.awt.event.ActionListener()
            {
                public void actionPerformed(java.awt.event.ActionEvent evt)
                {
                    rectangleToggleButtonActionPerformed(evt);
                }
            });

        shapesToolBar.add(rectangleToggleButton);

        circleToggleButton.setToolTipText("Circle");
        circleToggleButton.setFont(new Font("Dialog", Font.PLAIN, 8));
        shapeSelectionGroup.add(circleToggleButton);
        circleToggleButton.setPreferredSize(new Dimension(24, 24));
        circleToggleButton.setMaximumSize(new Dimension(24, 24));
        circleToggleButton.setMinimumSize(new Dimension(24, 24));
        circleToggleButton.addActionListener(new java.awt.event.ActionListener()
            {
                public void actionPerformed(java.awt.event.ActionEvent evt)
                {
                    circleToggleButtonActionPerformed(evt);
                }
            });

        shapesToolBar.add(circleToggleButton);

        lineToggleButton.setToolTipText("Line");
        lineToggleButton.setFont(new Font("Dialog", Font.PLAIN, 8));
        shapeSelectionGroup.add(lineToggleButton);
        lineToggleButton.setPreferredSize(new Dimension(24, 24));
        lineToggleButton.setMaximumSize(new Dimension(24, 24));
        lineToggleButton.setMinimumSize(new Dimension(24, 24));
        lineToggleButton.addActionListener(new java.awt.event.ActionListener()
            {
                public void actionPerformed(java.awt.event.ActionEvent evt)
                {
                    lineToggleButtonActionPerformed(evt);
                }
            });

        shapesToolBar.add(lineToggleButton);

        penToggleButton.setToolTipText("Pen");
        penToggleButton.setFont(new Font("Dialog", Font.PLAIN, 8));
        shapeSelectionGroup.add(penToggleButton);
        penToggleButton.setPreferredSize(new Dimension(24, 24));
        penToggleButton.setMaximumSize(new Dimension(24, 24));
        penToggleButton.setMinimumSize(new Dimension(24, 24));
        penToggleButton.addActionListener(new java.awt.event.ActionListener()
            {
                public void actionPerformed(java.awt.event.ActionEvent evt)
                {
                    penToggleButtonActionPerformed(evt);
                }
            });

        shapesToolBar.add(penToggleButton);

        textToggleButton.setToolTipText("Text");
        textToggleButton.setFont(new Font("Dialog", Font.PLAIN, 8));
        shapeSelectionGroup.add(textToggleButton);
        textToggleButton.setPreferredSize(new Dimension(24, 24));
        textToggleButton.setMaximumSize(new Dimension(24, 24));
        textToggleButton.setMinimumSize(new Dimension(24, 24));
        textToggleButton.addActionListener(new java.awt.event.ActionListener()
            {
                public void actionPerformed(java.awt.event.ActionEvent evt)
                {
                    textToggleButtonActionPerformed(evt);
                }
            });

        shapesToolBar.add(textToggleButton);

        GridBagConstraints gridBagConstraints2;
        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 0;
        gridBagConstraints2.fill = GridBagConstraints.BOTH;
        gridBagConstraints2.weighty = 1.0;
        toolBarsPanel.add(shapesToolBar, gridBagConstraints2);

        colorToolBar.setOrientation(JToolBar.VERTICAL);
        colorToolBar.setFloatable(false);
        blackToggleButton.setToolTipText("Black");
        // Black starts selected to match selectedColor's default. Each colour button shows its
        // colour as its background, and its handler sets selectedColor.
        blackToggleButton.setSelected(true);
        blackToggleButton.setBackground(Color.black);
        colorSelectionGroup.add(blackToggleButton);
        blackToggleButton.setPreferredSize(new Dimension(24, 24));
        blackToggleButton.setMaximumSize(new Dimension(24, 24));
        blackToggleButton.setMinimumSize(new Dimension(24, 24));
        blackToggleButton.addActionListener(new java.awt.event.ActionListener()
            {
                public void actionPerformed(java.awt.event.ActionEvent evt)
                {
                    blackToggleButtonActionPerformed(evt);
                }
            });

        colorToolBar.add(blackToggleButton);

        redToggleButton.setToolTipText("Red");
        redToggleButton.setBackground(Color.red);
        colorSelectionGroup.add(redToggleButton);
        redToggleButton.setPreferredSize(new Dimension(24, 24));
        redToggleButton.setMaximumSize(new Dimension(24, 24));
        redToggleButton.setMinimumSize(new Dimension(24, 24));
        redToggleButton.addActionListener(new java.awt.event.ActionListener()
            {
                public void actionPerformed(java.awt.event.ActionEvent evt)
                {
                    redToggleButtonActionPerformed(evt);
                }
            });

        colorToolBar.add(redToggleButton);

        blueToggleButton.setToolTipText("Blue");
        blueToggleButton.setBackground(Color.blue);
        colorSelectionGroup.add(blueToggleButton);
        blueToggleButton.setPreferredSize(new Dimension(24, 24));
        blueToggleButton.setMaximumSize(new Dimension(24, 24));
        blueToggleButton.setMinimumSize(new Dimension(24, 24));
        blueToggleButton.addActionListener(new java.awt.event.ActionListener()
            {
                public void actionPerformed(java.awt.event.ActionEvent evt)
                {
                    blueToggleButtonActionPerformed(evt);
                }
            });

        colorToolBar.add(blueToggleButton);

        greenToggleButton.setToolTipText("Green");
        greenToggleButton.setBackground(Color.green);
        colorSelectionGroup.add(greenToggleButton);
        greenToggleButton.setPreferredSize(new Dimension(24, 24));
        greenToggleButton.setMaximumSize(new Dimension(24, 24));
        greenToggleButton.setMinimumSize(new Dimension(24, 24));
        greenToggleButton.addActionListener(new java.awt.event.ActionListener()
            {
                public void actionPerformed(java.awt.event.ActionEvent evt)
                {
                    greenToggleButtonActionPerformed(evt);
                }
            });

        colorToolBar.add(greenToggleButton);

        orangeToggleButton.setToolTipText("Orange");
        orangeToggleButton.setBackground(Color.orange);
        colorSelectionGroup.add(orangeToggleButton);
        orangeToggleButton.setPreferredSize(new Dimension(24, 24));
        orangeToggleButton.setMaximumSize(new Dimension(24, 24));
        orangeToggleButton.setMinimumSize(new Dimension(24, 24));
        orangeToggleButton.addActionListener(new java.awt.event.ActionListener()
            {
                public void actionPerformed(java.awt.event.ActionEvent evt)
                {
                    orangeToggleButtonActionPerformed(evt);
                }
            });

        colorToolBar.add(orangeToggleButton);

        GridBagConstraints gridBagConstraints3;
        gridBagConstraints3 = new GridBagConstraints();
        gridBagConstraints3.gridx = 0;
        gridBagConstraints3.gridy = 1;
        gridBagConstraints3.fill = GridBagConstraints.BOTH;
        gridBagConstraints3.weighty = 20.0;
        // The colour bar sits under the shapes bar in the tool column and takes most of its
        // height, with weight 20 against 1.
        toolBarsPanel.add(colorToolBar, gridBagConstraints3);

        GridBagConstraints gridBagConstraints4;
        gridBagConstraints4 = new GridBagConstraints();
        gridBagConstraints4.fill = GridBagConstraints.BOTH;
        gridBagConstraints4.weighty = 1.0;
        getContentPane().add(toolBarsPanel, gridBagConstraints4);

        actionToolBar.setFloatable(false);
        send.setToolTipText("Send");
        send.setPreferredSize(new Dimension(24, 24));
        send.setMaximumSize(new Dimension(24, 24));
        send.setMinimumSize(new Dimension(24, 24));
        send.addActionListener(new java.awt.event.ActionListener()
            {
                public void actionPerformed(java.awt.event.ActionEvent evt)
                {
                    sendActionPerformed(evt);
                }
            });

        actionToolBar.add(send);

        clone.setToolTipText("Clone Network Display");
        clone.setPreferredSize(new Dimension(24, 24));
        clone.setMaximumSize(new Dimension(24, 24));
        clone.setMinimumSize(new Dimension(24, 24));
        clone.addActionListener(new java.awt.event.ActionListener()
            {
                public void actionPerformed(java.awt.event.ActionEvent evt)
                {
                    cloneActionPerformed(evt);
                }
            });

        actionToolBar.add(clone);

        clear.setToolTipText("Clear");
        clear.setPreferredSize(new Dimension(24, 24));
        clear.setMaximumSize(new Dimension(24, 24));
        clear.setMinimumSize(new Dimension(24, 24));
        clear.addActionListener(new java.awt.event.ActionListener()
            {
                public void actionPerformed(java.awt.event.ActionEvent evt)
                {
                    clearActionPerformed(evt);
                }
            });

        actionToolBar.add(clear);

        undo.setToolTipText("Undo Last Event");
        undo.setPreferredSize(new Dimension(24, 24));
        undo.setMaximumSize(new Dimension(24, 24));
        undo.setMinimumSize(new Dimension(24, 24));
        undo.addActionListener(new java.awt.event.ActionListener()
            {
                public void actionPerformed(java.awt.event.ActionEvent evt)
                {
                    undoActionPerformed(evt);
                }
            });

        actionToolBar.add(undo);

        saveSketch.setToolTipText("Save Current Sketch");
        saveSketch.setPreferredSize(new Dimension(24, 24));
        saveSketch.setMaximumSize(new Dimension(24, 24));
        saveSketch.setMinimumSize(new Dimension(24, 24));
        saveSketch.addActionListener(new java.awt.event.ActionListener()
            {
                public void actionPerformed(java.awt.event.ActionEvent evt)
                {
                    saveSketchActionPerformed(evt);
                }
            });

        actionToolBar.add(saveSketch);

        loadSketch.setToolTipText("Load Existing Sketch");
        loadSketch.setPreferredSize(new Dimension(24, 24));
        loadSketch.setMaximumSize(new Dimension(24, 24));
        loadSketch.setMinimumSize(new Dimension(24, 24));
        loadSketch.addActionListener(new java.awt.event.ActionListener()
            {
                public void actionPerformed(java.awt.event.ActionEvent evt)
                {
                    loadSketchActionPerformed(evt);
                }
            });

        actionToolBar.add(loadSketch);

        background.setToolTipText("Load Background Image");
        background.setPreferredSize(new Dimension(24, 24));
        background.setMaximumSize(new Dimension(24, 24));
        background.setMinimumSize(new Dimension(24, 24));
        background.addActionListener(new java.awt.event.ActionListener()
            {
                public void actionPerformed(java.awt.event.ActionEvent evt)
                {
                    backgroundActionPerformed(evt);
                }
            });

        actionToolBar.add(background);

        exit.setToolTipText("Exit Whiteboard");
        exit.setPreferredSize(new Dimension(24, 24));
        exit.setMaximumSize(new Dimension(24, 24));
        exit.setMinimumSize(new Dimension(24, 24));
        exit.addActionListener(new java.awt.event.ActionListener()
            {
                public void actionPerformed(java.awt.event.ActionEvent evt)
                {
                    exitActionPerformed(evt);
                }
            });

        actionToolBar.add(exit);

        GridBagConstraints gridBagConstraints5;
        gridBagConstraints5 = new GridBagConstraints();
        gridBagConstraints5.gridx = 0;
        gridBagConstraints5.gridy = 1;
        gridBagConstraints5.fill = GridBagConstraints.BOTH;
        gridBagConstraints5.weightx = 1.0;
        // The action bar goes in row 1, under the split pane, and stretches horizontally.
        getContentPane().add(actionToolBar, gridBagConstraints5);

        pack();
        java.awt.Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        setSize(new Dimension(800, 700));
        // The dialog is centred for 800 by 700. For example, on a 1920 by 1080 screen its corner
        // is placed at (560, 190).
        setLocation((screenSize.width-800)/2,(screenSize.height-700)/2);
    }//GEN-END:initComponents

    /**
     * Exit unregisters this room's white board portal from the depot before hiding and disposing
     * the dialog, the same steps closeDialog takes.
     */
    private void exitActionPerformed(ActionEvent evt) {//GEN-FIRST:event_exitActionPerformed
        // Remove this from the list of known white board communication portals
        depot.removeWhiteBoardCommunicationPortal(roomName);

        setVisible(false);
        dispose();
    }//GEN-LAST:event_exitActionPerformed

    private void backgroundActionPerformed(ActionEvent evt) {//GEN-FIRST:event_backgroundActionPerformed
        JFileChooser chooser = new JFileChooser();
        File f = null;
        // A cancelled chooser leaves f null. That removes any current background rather than
        // keeping it.
        int result = chooser.showOpenDialog(this);
        if (result == JFileChooser.APPROVE_OPTION) {

            // With the File object, getAbsolutePath () gets
            // the path string of the file
            f = chooser.getSelectedFile();
        }
        else
           System.out.println("cancelled file");

        // With no background, both panes go back to the default 2000 by 1000 area, and the shape
        // lists are kept.
        if(f==null) {
            hasBackground = false;
            bg = null;
            localPane.setPreferredSize(new Dimension(2000, 1000));
            localPane.revalidate();
            distributedPane.setPreferredSize(new Dimension(2000, 1000));
            distributedPane.revalidate();
        }
        else {
            // A new background resizes both panes to the image's dimension and empties both shape
            // lists, so shapes drawn on the earlier canvas are dropped. bg is assigned only here,
            // together with hasBackground, and every reader of bg checks hasBackground first.
            hasBackground = true;
            bg = new WBBackground(f.getAbsolutePath());
            localPane.setPreferredSize(bg.getDimension());
            localPane.setMaximumSize(bg.getDimension());
            localPane.revalidate();
            distributedPane.setPreferredSize(bg.getDimension());
            distributedPane.setMaximumSize(bg.getDimension());
            distributedPane.revalidate();
            localShapesVector.removeAllElements();
            sharedShapesVector.removeAllElements();
        }
        // The repaint runs the dialog's paint, which draws the background, if any, and the
        // remaining shapes on both panes.
        repaint();
    }//GEN-LAST:event_backgroundActionPerformed

    private void loadSketchActionPerformed(ActionEvent evt) {//GEN-FIRST:event_loadSketchActionPerformed
        // loadDrawing may replace localShapesVector, and the repaint then shows the loaded shapes
        // on the compose pane.
        loadDrawing();
        repaint();
    }//GEN-LAST:event_loadSketchActionPerformed

    private void saveSketchActionPerformed(ActionEvent evt) {//GEN-FIRST:event_saveSketchActionPerformed
        saveDrawing();
        repaint();
    }//GEN-LAST:event_saveSketchActionPerformed

    private void undoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_undoActionPerformed
        // Undo drops only the last local shape. A pen stroke is stored as many short line
        // segments, so each undo removes one segment, not the whole stroke. With an empty list it
        // returns without repainting.
        int indexToRemove = localShapesVector.size()-1;
        if(indexToRemove<0)
            return;
        localShapesVector.removeElementAt(indexToRemove);
        // Painting the pane directly clears it and, through its paint override, redraws the
        // remaining shapes; renderLocalPane then draws them once more.
        localPane.paint(localPane.getGraphics());
        renderLocalPane();
    }//GEN-LAST:event_undoActionPerformed

    private void clearActionPerformed(ActionEvent evt) {//GEN-FIRST:event_clearActionPerformed
        // Clear empties only the local list; the network display and sharedShapesVector are left
        // alone. The direct paint then wipes the compose pane.
        localShapesVector.removeAllElements();
        localPane.paint(localPane.getGraphics());
    }//GEN-LAST:event_clearActionPerformed

    private void cloneActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cloneActionPerformed
        // Clone replaces the local list with the shared shapes. The same shape objects are added
        // rather than copies, so both lists refer to them until one list is changed.
        localShapesVector.removeAllElements();
        for(int i = 0 ; i < sharedShapesVector.size() ; i++)
            localShapesVector.addElement(sharedShapesVector.elementAt(i));
        localPane.paint(localPane.getGraphics());
    }//GEN-LAST:event_cloneActionPerformed

    private void sendActionPerformed(ActionEvent evt) {//GEN-FIRST:event_sendActionPerformed

            // Send passes the whole local list, the room name and the local user (given twice) to
            // the depot. A false result is taken as a lost connection: the user is told, the
            // room's portal is removed, and the dialog closes.
            if(!depot.getRemoteWhiteBoardCommunicationData(depot.getLocalUser(), localShapesVector, roomName, depot.getLocalUser())) {
                JOptionPane.showMessageDialog(this,
                                              "Client either is not accepting chat "+
                                              "messages or disconnected, try again later",
                                              "Disconnected Client", JOptionPane.ERROR_MESSAGE);
                // Remove this from the list of known white board communication portals
                depot.removeWhiteBoardCommunicationPortal(roomName);
                setVisible(false);
                dispose();
                return;
            }

    }//GEN-LAST:event_sendActionPerformed

    private void orangeToggleButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_orangeToggleButtonActionPerformed
        // Each colour handler only sets selectedColor. Shapes already stored keep the colour they
        // were created with, because the colour is passed into each shape when it is built.
        selectedColor = Color.orange;
    }//GEN-LAST:event_orangeToggleButtonActionPerformed

    private void greenToggleButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_greenToggleButtonActionPerformed
        selectedColor = Color.green;
    }//GEN-LAST:event_greenToggleButtonActionPerformed

    private void blueToggleButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_blueToggleButtonActionPerformed
        selectedColor = Color.blue;
    }//GEN-LAST:event_blueToggleButtonActionPerformed

    private void redToggleButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_redToggleButtonActionPerformed
        selectedColor = Color.red;
    }//GEN-LAST:event_redToggleButtonActionPerformed

    private void blackToggleButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_blackToggleButtonActionPerformed
        selectedColor = Color.black;
    }//GEN-LAST:event_blackToggleButtonActionPerformed

    private void textToggleButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_textToggleButtonActionPerformed
        // Each shape handler only sets chosenShape, which the mouse handlers and drawShape switch
        // on.
        chosenShape = TEXT;
    }//GEN-LAST:event_textToggleButtonActionPerformed

    private void penToggleButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_penToggleButtonActionPerformed
        chosenShape = PEN;
    }//GEN-LAST:event_penToggleButtonActionPerformed

    private void lineToggleButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_lineToggleButtonActionPerformed
        chosenShape = LINE;
    }//GEN-LAST:event_lineToggleButtonActionPerformed

    private void circleToggleButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_circleToggleButtonActionPerformed
        chosenShape = CIRCLE;
    }//GEN-LAST:event_circleToggleButtonActionPerformed

    private void rectangleToggleButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_rectangleToggleButtonActionPerformed
        chosenShape = RECTANGLE;
    }//GEN-LAST:event_rectangleToggleButtonActionPerformed

    private void twinViewsPanePropertyChange(PropertyChangeEvent evt) {//GEN-FIRST:event_twinViewsPanePropertyChange
        repaint();
    }//GEN-LAST:event_twinViewsPanePropertyChange

    final void localPaneMouseDragged(MouseEvent evt)
    {
        // With a background, drags past the right or bottom edge of the image are ignored, so the
        // last recorded point stays inside the image.
        if(hasBackground) {
            Dimension localPaneSize = localPane.getPreferredSize();
            if(evt.getX()>=localPaneSize.width)
                return;
            if(evt.getY()>=localPaneSize.height)
                return;
        }
        if(chosenShape == PEN) {
            currentX = evt.getX();
            currentY = evt.getY();
            // Pen strokes draw once either axis moves more than one pixel. Otherwise the start
            // point stays put and the distance builds up: from (10,10), a drag to (11,11) is
            // skipped, and a later drag to (13,11) draws and moves the start to (13,11).
            if(Math.abs(currentX-startX) <= 1 && Math.abs(currentY-startY) <= 1)
                return;
            drawShape(localPane.getGraphics(), selectedColor, currentX, currentY);
            startX = currentX;
            startY = currentY;
        }
        else if(chosenShape != TEXT) {
            // Rubber-band preview for rectangle, circle and line. The old outline at
            // previousX/previousY is overdrawn in white, the new outline is drawn in the selected
            // colour, and the stored shapes are drawn again to repair any lines the white pass
            // crossed. With a background only the coordinates move, since a white pass would mark
            // the image. Text ignores drags, so it stays at the press point.
            if(!hasBackground)
                // erase old shape
                drawShape(localPane.getGraphics(), Color.white, previousX, previousY);
            previousX = evt.getX();
            currentX = previousX;
            previousY = evt.getY();
            currentY = previousY;
            if(!hasBackground) {
            // draw new shape
                drawShape(localPane.getGraphics(), selectedColor, currentX, currentY);

            // re-draw all shapes
                renderLocalPane();
            }
        }
    }

    final void localPaneMouseMoved(MouseEvent evt)
    {

    }

    final void localPaneMouseReleased(MouseEvent evt)
    {
        // restore default cursor
        setCursor(Cursor.getDefaultCursor());
        // With a background, a press that started past the image's right or bottom edge records
        // nothing on release.
        if(hasBackground) {
            Dimension localPaneSize = localPane.getPreferredSize();
            if(startX >= localPaneSize.width)
                return;
            if(startY >= localPaneSize.height)
                return;
        }
        // Rectangle, circle and line are stored from the press point to the last dragged point, in
        // the colour selected now. PEN has no case here because its segments were recorded during
        // the drag.
        switch(chosenShape) {
        case CIRCLE: localShapesVector.addElement(
                         new WBCircle(this.selectedColor,
                                      startX,
                                      startY,
                                      currentX,
                                      currentY));
            break;
        case RECTANGLE: localShapesVector.addElement(
                            new WBRectangle(this.selectedColor,
                                            startX,
                                            startY,
                                            currentX,
                                            currentY));
            break;
        case LINE: localShapesVector.addElement(
                       new WBLine(this.selectedColor,
                                  startX,
                                  startY,
                                  currentX,
                                  currentY));
            break;
        case TEXT:
            // theText is private and only setText assigns it. So the value checked after show()
            // returns is whatever was last passed to setText, or the previous text if nothing new
            // arrived. A null or empty text stores nothing.
            TextDialog textDialog = new TextDialog(SwingApplication.mainFrame, true, this);
            textDialog.show();
            if(theText == null)
                break;
            if(theText.equals(""))
                break;
            localShapesVector.addElement(
                         new WBText(this.selectedColor,
                                    startX,
                                    startY,
                                    theText));
            // currentX and currentY still equal the press point, because drags are ignored for
            // text, so the text is drawn where it was stored.
            drawShape(localPane.getGraphics(), selectedColor, currentX, currentY);
            break;
        }
        // For every tool but text, the release point becomes the current point and the shape is
        // drawn once more there. For PEN, drawShape also records a final segment from the last
        // drawn point to the release point, which has zero length if the mouse did not move.
        if(chosenShape != TEXT) {
            previousX = evt.getX();
            currentX = previousX;
            previousY = evt.getY();
            currentY = previousY;
            drawShape(localPane.getGraphics(), selectedColor, currentX, currentY);
            // With a background, the pane is painted afresh, which draws the background and the
            // stored shapes again over the press marker.
            if(hasBackground)
                localPane.paint(localPane.getGraphics());
        }
    }

    final void localPaneMousePressed(MouseEvent evt)
    {
        // show crosshair cursor while drawing
        setCursor(new Cursor(Cursor.CROSSHAIR_CURSOR));


        // Start, current and previous all begin at the press point. So the first drag erases a
        // zero-size outline, and a release without any drag stores a zero-size shape.
        startX = evt.getX();
        currentX = startX;
        previousX = startX;
        startY = evt.getY();
        currentY = startY;
        previousY = startY;
        // With a background, the press marker is drawn at the press point unless the press is past
        // the image's right or bottom edge; the start point is recorded either way. Without a
        // background, the pane is filled white and the stored shapes are redrawn, which removes
        // any leftover preview.
        if(hasBackground) {

            Dimension localPaneSize = localPane.getPreferredSize();
            if(evt.getX()>=localPaneSize.width)
                return;
            if(evt.getY()>=localPaneSize.height)
                return;
            tg.drawShape(localPane.getGraphics(), startX, startY);
        }
        else  {
            clearDrawingArea(localPane);
            renderLocalPane();
        }

    }

    /** Closes the dialog */
    final void closeDialog(WindowEvent evt)
    {
        // Remove this from the list of known white board communication portals
        depot.removeWhiteBoardCommunicationPortal(roomName);

        setVisible(false);
        dispose();
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        // Opens a bare dialog, built with the short constructor, on a new frame.
        new WhiteBoardDialog(new javax.swing.JFrame(), true).show();
    }

    public void append(String append, boolean isRead)
    {

    }


    /**
     * Draws the current tool's shape from the start point to (nextX, nextY) in colour c. drawRect
     * and drawOval need a non-negative width and height, so a negative span is flipped and the
     * corner moved. For example, start (50,40) to (20,70) gives width 30 at x 20 and height 30 at
     * y 40. Lines use the raw endpoints, and text draws theText at the given point.
     */
    private void drawShape(Graphics g, Color c, int nextX, int nextY) {
        int localStartX = startX;
        int localStartY = startY;
        int localWidth = nextX-startX;
        int localHeight = nextY-startY;
        if(localWidth<0) {
            localWidth*=-1;
            localStartX = nextX;
        }
        if(localHeight<0) {
            localHeight*=-1;
            localStartY = nextY;
        }
        g.setColor(c);
        switch(chosenShape) {
        case CIRCLE: g.drawOval(localStartX, localStartY, localWidth, localHeight);
            break;
        case RECTANGLE: g.drawRect(localStartX, localStartY, localWidth, localHeight);
            break;
        // PEN stores a WBLine from the start point to currentX/currentY in selectedColor, not c.
        // It has no break, so it falls through and draws that segment as a line.
        case PEN:
            // record this in the array (this is a pen stroke)
            localShapesVector.addElement(
                         new WBLine(this.selectedColor,
                                    startX,
                                    startY,
                                    currentX,
                                    currentY));
        case LINE:  g.drawLine(startX, startY, nextX, nextY);
            break;
        case TEXT: g.drawString(theText, nextX, nextY);
            break;
        }
    }


    /**
     * Dialog painting draws the background on both panes, then every local and shared shape
     * through each pane's own Graphics, skipping null entries.
     */
    public void paint(Graphics g) {
        super.paint(g);
        if(hasBackground) {
            // draw the background on each panel
            bg.drawShape(localPane.getGraphics());
            bg.drawShape(distributedPane.getGraphics());
        }
        for(int i = 0 ; i < localShapesVector.size() ; i++) {
            WBShape current = (WBShape) localShapesVector.elementAt(i);
            if(current==null)
                continue;
            current.drawShape(localPane.getGraphics());
        }
        for(int i = 0 ; i < sharedShapesVector.size() ; i++) {
            WBShape current = (WBShape) sharedShapesVector.elementAt(i);
            if(current==null)
                continue;
            current.drawShape(distributedPane.getGraphics());
        }
    }

    /**
     * Fills the pane's whole preferred area with white, not just its visible part, through a fresh
     * Graphics from getGraphics.
     */
    public void clearDrawingArea(JPanel pane) {
        Graphics g = pane.getGraphics();
        Dimension paneSize = pane.getPreferredSize();
        g.setColor(Color.white);
        g.fillRect(0,0,paneSize.width, paneSize.height);
    }

    public void renderLocalPane() {
        // The background is drawn first so the shapes land on top of it; null entries in the list
        // are skipped.
        if(hasBackground) {
            // draw the background on the local panel
            bg.drawShape(localPane.getGraphics());
        }
        for(int i = 0 ; i < localShapesVector.size() ; i++) {
            WBShape current = (WBShape) localShapesVector.elementAt(i);
            if(current==null)
                continue;
            current.drawShape(localPane.getGraphics());
        }
    }

    /**
     * Same steps as renderLocalPane, but for the network pane and sharedShapesVector.
     */
    public void renderDistributedPane() {
        if(hasBackground) {
            // draw the background on the distributed panel
            bg.drawShape(distributedPane.getGraphics());
        }
        for(int i = 0 ; i < sharedShapesVector.size() ; i++) {
            WBShape current = (WBShape) sharedShapesVector.elementAt(i);
            if(current==null)
                continue;
            current.drawShape(distributedPane.getGraphics());
        }
    }

    /**
     * Replaces the shared list's contents with the given shapes, element by element, so later
     * changes to the caller's vector do not reach this board. An empty vector clears the network
     * display. The pane is then painted clean and redrawn.
     */
    public void updateBoard(Vector shapesVector) {
        sharedShapesVector.removeAllElements();
        for(int i = 0 ; i < shapesVector.size() ; i++) {
            sharedShapesVector.addElement(shapesVector.elementAt(i));
        }
        // clear the old shapes
        distributedPane.paint(distributedPane.getGraphics());

        // draw the new shapes
        renderDistributedPane();
    }


    /**
     * The only assignment to theText after construction. The text tool reads it once the text
     * dialog returns.
     */
    public void setText(String text) {
        theText = text;
    }

    /**
     * A cancelled save writes nothing. A failed save is only logged to standard output, with no
     * message to the user, unlike a failed load.
     */
    public void saveDrawing() {
        JFileChooser chooser = new JFileChooser();
        File f = null;
        int result = chooser.showSaveDialog(this);

        if (result == JFileChooser.APPROVE_OPTION) {
            f = chooser.getSelectedFile();

            if(!saveShapes(f))
                System.out.println("Failed to save shapes to  file");
        }
        else
           System.out.println("cancelled file");
    }

    public boolean saveShapes(File f) {

        try {
            // Only the local shapes are saved. Each shape's own toXMLString is inserted as raw
            // data under a single root element, in list order.
            XMLGen xmlGen = new XMLGen(true);
            xmlGen.beginningTag("root", null);
            for(int i = 0 ; i < localShapesVector.size() ; i++) {
                xmlGen.rawDataSection(((WBShape) localShapesVector.elementAt(i)).toXMLString());
            }
            xmlGen.endingTag("root");
            // opened once every shape is serialised, so a failing shape leaves the file as it was
            FileWriter out = new FileWriter(f);
            out.write(xmlGen.getXMLString());
            out.close();
            return true;
        }catch(Exception e) {
            System.out.println("WhiteBoardDialog.saveShapes: "+e);
            return false;
        }
    }

    public void loadDrawing() {
        JFileChooser chooser = new JFileChooser();
        File f = null;
        int result = chooser.showOpenDialog(this);
        if (result == JFileChooser.APPROVE_OPTION) {

            f = chooser.getSelectedFile();
            if(!loadShapes(f)) {
                SwingApplication.errorOptionPane("File Load Error",
                                                 "Error Loading Drawing (file may be corrupt)");
                System.out.println("Failed to load Drawing");
            }
        }
        else
           System.out.println("cancelled file");
    }

    /**
     * Reads the whole file one character at a time and hands the text to ShapeObjectifier. On
     * success the parsed vector becomes the new local list. A null parse result or any exception
     * returns false and leaves localShapesVector as it was. The shared list and the screen are not
     * touched here.
     */
    public boolean loadShapes(File f) {
        try {
            InputStreamReader isr = new FileReader(f);
            // read the whole file into a buffer
            StringBuffer stringBuff = new StringBuffer();
            int i = -1;
            i = isr.read();
            
            while(i != -1) {
                stringBuff.append((char) i);
                i = isr.read();
            }
            isr.close();
            String XMLRawData = stringBuff.toString();
            
            Vector tempShapesVector = new ShapeObjectifier().parseXMLString(XMLRawData);
            if(tempShapesVector == null) {
                System.out.println("WhiteBoardDialog.loadShapes: Null vector returned from parse");
                return false;
            }

            // The list object itself is swapped, not refilled, so the loaded vector becomes the
            // one that undo, send and save work on.
            localShapesVector = tempShapesVector;
            return true;
        }catch(Exception e) {
            System.out.println("WhiteBoardDialog.loadShapes: "+e);
            e.printStackTrace();
            return false;
        }

    }

    // optional dialog size overrides from the "width" and "height" system properties
    public void getEnvironment() {
        try {
            String width = System.getProperty("width");
            if(width != null) {
                try {
                    // A value that is not an integer is logged and the default kept. For example,
                    // width=wide leaves 800 while height=600 still applies.
                    screenWidth = Integer.parseInt(width);
                }catch(Exception e) {
                    System.out.println("WhiteBoardDialog.getEnvironment: alternateScreenWidth "+e);
                }
            }
            String height = System.getProperty("height");
            if(height != null) {
                try {
                    screenHeight = Integer.parseInt(height);
                }catch(Exception e) {
                    System.out.println("WhiteBoardDialog.getEnvironment: alternateScreenHeight "+e);
                }
            }
        }catch(Exception e) {
            System.out.println("Error getting environment");
        }
    }

    /**
     * Pointer coordinates on the compose pane. start is the press point, or for the pen the end of
     * the last drawn segment. previous is the preview outline erased on the next drag. current is
     * the latest point, used when a shape is stored.
     */
    private int startX = 0;
    private int startY = 0;
    private int previousX = 0;
    private int previousY = 0;
    private int currentX = 0;
    private int currentY = 0;
    /**
     * RECTANGLE, matching the button selected at startup.
     */
    private int chosenShape = RECTANGLE; // default to rectangle
    /**
     * Tool codes that are compared only for equality in the switches and handlers; none are
     * combined.
     */
    private static final int RECTANGLE = 1;
    private static final int CIRCLE = 2;
    private static final int LINE = 4;
    private static final int PEN = 8;
    private static final int TEXT = 16;
    private Vector localShapesVector;
    private Vector sharedShapesVector;
    /**
     * Colour given to each new shape; it starts black to match the black button selected at
     * startup.
     */
    Color selectedColor = Color.black;
    private String theText = "Hello World";
    private WBBackground bg;
    private WBTarget tg;
    /**
     * When true, the drag preview is off, points past the image's right or bottom edge are
     * ignored, the panes are not filled white before rendering, and the image is drawn under the
     * shapes.
     */
    boolean hasBackground = false;
    /**
     * Dialog size applied by the full constructor; the width and height system properties may
     * override these defaults.
     */
    private int screenWidth = 800;
    private int screenHeight = 700;


    // Variables declaration//GEN-BEGIN:variables
    private javax.swing.JButton background;
    private javax.swing.JButton saveSketch;
    private javax.swing.JButton loadSketch;
    private javax.swing.ButtonGroup colorSelectionGroup;
    /**
     * Compose pane; the shapes it shows are localShapesVector.
     */
    private javax.swing.JPanel localPane;
    private javax.swing.JButton undo;
    private javax.swing.JToggleButton circleToggleButton;
    private javax.swing.JToggleButton greenToggleButton;
    private javax.swing.JToggleButton blueToggleButton;
    private javax.swing.JToggleButton textToggleButton;
    private javax.swing.JToolBar actionToolBar;
    private javax.swing.JToggleButton orangeToggleButton;
    private javax.swing.JButton clear;
    javax.swing.JScrollPane distributedScrollPane;
    private javax.swing.JToggleButton rectangleToggleButton;
    javax.swing.JScrollPane localScrollPane;
    private javax.swing.JSplitPane twinViewsPane;
    private javax.swing.JToggleButton penToggleButton;
    private javax.swing.JToggleButton blackToggleButton;
    private javax.swing.JToolBar colorToolBar;
    private javax.swing.JToolBar shapesToolBar;
    private javax.swing.JButton clone;
    private javax.swing.JToggleButton redToggleButton;
    private javax.swing.JToolBar jToolBar10;
    private javax.swing.ButtonGroup shapeSelectionGroup;
    private javax.swing.JPanel toolBarsPanel;
    private javax.swing.JToggleButton lineToggleButton;
    /**
     * Network pane; the shapes it shows are sharedShapesVector.
     */
    private javax.swing.JPanel distributedPane;
    private javax.swing.JButton send;
    private javax.swing.JButton exit;
    // End of variables declaration//GEN-END:variables

}
