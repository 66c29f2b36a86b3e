package jc.games.ghost_recon.breakpoint.inventory.items.detector;

import java.awt.Color;
import java.awt.Frame;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;
import javax.swing.border.TitledBorder;

import jc.games.ghost_recon.breakpoint.inventory.items.detector.enums.EGR_BP_ItemType;
import jc.games.ghost_recon.breakpoint.inventory.items.detector.gui.ItemStatsWindow;
import jc.games.ghost_recon.breakpoint.inventory.items.detector.logic.GR_BP_Item;
import jc.games.ghost_recon.breakpoint.inventory.items.detector.res.Res;
import jc.games.ghost_recon.breakpoint.inventory.items.detector.util.UDetection;
import jc.games.ghost_recon.breakpoint.inventory.items.detector.util.UItemsManager;
import jc.lib.gui.colors.JcColorARGB;
import jc.lib.gui.controls.button.JcCButton_Safe;
import jc.lib.gui.itemselection.panels.JcCList;
import jc.lib.gui.layouts.GL;
import jc.lib.gui.panel.JcUPanel;
import jc.lib.gui.util.JcUContainer;
import jc.lib.gui.util.JcUEDT;
import jc.lib.gui.util.JcUGui;
import jc.lib.gui.window.frame.JcGSavingFrame;
import jc.lib.io.files.smallupdater.JcSmallUpdateChecker;
import jc.lib.io.hardware.periphery.keymousehooks.JcKeyMouseHooksMap;
import jc.lib.io.hardware.periphery.keymousehooks.events.JcKeyMapEvent;
import jc.lib.io.hardware.periphery.keymousehooks.exceptions.JcXKeyMouseHookException;
import jc.lib.io.resources.JcUResourceExtractor;
import jc.lib.io.resources.JcUResourceManager;
import jc.lib.lang.app.JcAppInfo;
import jc.lib.lang.app.JcEAppReleaseState;
import jc.lib.lang.app.JcUApp;
import jc.lib.lang.thread.JcUThread;
import jc.lib.math.JcSpeedometer;

import net.sourceforge.tess4j.Tesseract;

/**
 * Main window: a global key hook starts detection on the configured key code, and found items are
 * listed and persisted through UItemsManager.
 */
@JcAppInfo (aTitle = "JC Ghost Recon Breakpoint Item Detector", bVMjr = 1, cVMnr = 3, dVSec = 7, eVState = JcEAppReleaseState.BETA, fRelYr = 2024, gRelMth = 7, hRelDy = 30)
public class GR_BP_ItemDetector extends JcGSavingFrame {
	
	private static final long								serialVersionUID			= 1830093149958639922L;
	
	public static final JcColorARGB							COLOR_TOLERANCE				= JcColorARGB.tolerance(60);
	
	// Both are assigned in main before the window is built; they stay null if the class is used
	// without main.
	public static Tesseract									sTesseract;
	public static BufferedImage								sEquipImage;
	
	@SuppressWarnings("deprecation")
	public static void main(String[] args) throws SecurityException, IllegalArgumentException, IOException, URISyntaxException, JcXKeyMouseHookException{
		// valueOf throws IllegalArgumentException for an unknown name, so startup fails early if
		// this constant is renamed.
		final EGR_BP_ItemType val = EGR_BP_ItemType.valueOf("HEADWEAR");
		System.out.println("Val: "+val);
		
		final JcSpeedometer s = new JcSpeedometer(true);
		
		// The tessdata has to be extracted here before initTesseract points the data path at this
		// directory.
		final File tempDir=JcUResourceExtractor.extractData(Res.class, "extractdata/", "", JcUApp.ensureAppIsRegistered().mTitle, true);
		System.out.println("All files extracted to "+tempDir.getAbsolutePath());
		System.out.println("Speed: "+s.getTimeDiffMs()+" ms");
		
		initTesseract(tempDir);
		
		sEquipImage = JcUResourceManager.getImage(Res.class, "equip.png");
		
		// Must exist before the constructor runs, because the constructor registers keyPressed on
		// its EVENT_KEY_PRESS.
		sKeysHooks = new JcKeyMouseHooksMap();
		new GR_BP_ItemDetector();
		
		System.out.println("All OK");
	}
	
	private static void initTesseract(File pTempDir) {
		sTesseract = new Tesseract();
		sTesseract.setDatapath(pTempDir.getAbsolutePath());
		sTesseract.setLanguage("eng");
		sTesseract.setPageSegMode(1);
		sTesseract.setOcrEngineMode(1);
	}
	
	private final JTextField										gTxtKeyHookCode				= new JTextField();
	private final JcCButton_Safe									gBtnWaitForKeyHook			= new JcCButton_Safe("Read Key", (s, e) -> registerNextKeyHook());
	private final JTextField										gTxtEvent					= new JTextField();
	public final JcCList<GR_BP_Item>								gLstItems					= new JcCList<>();
	private final JcCButton_Safe									gBtnRemoveSelectedItems		= new JcCButton_Safe("Remove selected item", (s, e) -> removeSelectedItem());
	private final JcCButton_Safe									gBtnDisplayStats			= new JcCButton_Safe("Display Item Stats", (s, e) -> displayItemStats());
	
	private static JcKeyMouseHooksMap								sKeysHooks;
	private final Object											mLockObject					= new Object();
	private boolean													mWaitingForKeyStroke;
	
	static {
		JcUGui.setSystemLookAndFeel();
		JcUApp.init();
		JcSmallUpdateChecker.checkForUpdate();
	}
	
	public GR_BP_ItemDetector() {
		setTitle(JcUApp.getDefaultDialogTitle());
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		
		setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));
		add(JcUPanel.wrapHBox(new JLabel("Key Hook: "), gTxtKeyHookCode, gBtnWaitForKeyHook));
		add(JcUPanel.wrapHBox(new JLabel("Status: "), gTxtEvent));
		gLstItems.setPreferredSize(GL.MAX_DIM);
		gLstItems.setBorder(new TitledBorder("Items:"));
		add(gLstItems);
		add(JcUPanel.wrapHBox(gBtnRemoveSelectedItems, Box.createHorizontalGlue(), gBtnDisplayStats));
		
		sKeysHooks.EVENT_KEY_PRESS.addListener( (e) -> keyPressed(e));
		
		// Restores the last key code before the window is shown.
		mSettings.load(gTxtKeyHookCode, "");
		setVisible(true);
		// Deferred to the EDT so alignment runs after the initial layout.
		JcUEDT.runInEDTLater(() -> JcUContainer.alignLabeledElements(this, true));
		loadItems();
	}
	
	@Override
	public void dispose() {
		mSettings.save(gTxtKeyHookCode);
		super.dispose();
		JcKeyMouseHooksMap.dispose();
		System.exit(0);
	}
	
	// After "Read Key", the next key press is stored as the hook code; otherwise only a press
	// matching that code starts detection. An empty or non-numeric field throws
	// NumberFormatException, which is shown as an error.
	private void keyPressed(JcKeyMapEvent pE) {
		if (mWaitingForKeyStroke) {
			gTxtKeyHookCode.setText("" + pE.Key.KeyCode);
			mWaitingForKeyStroke = false;
		} else {
			try {
				final int registeredKeycode = Integer.parseInt(gTxtKeyHookCode.getText());
				if (pE.Key.KeyCode == registeredKeycode) {
					// Serialises detections, so a press during a running detection or its pause
					// waits instead of running concurrently.
					synchronized (mLockObject) {
						try {
							// The window is brought to the front for the run; finally minimises it
							// again even when detection fails.
							setExtendedState(Frame.NORMAL);
							setAlwaysOnTop(true);
							log(""+new Date());
							final boolean changed = UDetection.runDetection(this);
							if (changed)
								saveItems();
							// The pause holds the lock: 1 s after success, 2 s after a failure.
							JcUThread.sleep(1000);
						} catch (Exception ex) {
							logErr(ex.toString());
							JcUThread.sleep(2000);
						} finally {
							setAlwaysOnTop(false);
							setExtendedState(Frame.ICONIFIED);
						}
					}
				}
			} catch (Exception ex) {
				logErr(ex.toString());
				ex.printStackTrace();
			}
		}
	}
	
	// Replaces the previous status text and always returns null.
	public String log(String pString, Color pColor) {
		gTxtEvent.setForeground(pColor);
		gTxtEvent.setText(pString);
		return null;
	}
	
	public String logErr(String pString) {
		return log(pString, Color.RED);
	}
	
	public String log(String pString) {
		return log(pString, Color.BLACK);
	}
	
	private void registerNextKeyHook() {
		mWaitingForKeyStroke = true;
		gTxtKeyHookCode.setText("");
	}
	
	private void loadItems() {
		try {
			// Cleared first, so a failed load leaves the list empty rather than showing stale
			// items.
			gLstItems.getBackingList().removeAllItems();
			final ArrayList<GR_BP_Item> items = UItemsManager.loadItems();
			
			gLstItems.getBackingList().setItems(items);
			log("Items loaded.");
		} catch (Exception e) {
			logErr("Error while loading: "+e.toString());
		}
	}
	private void saveItems() {
		try {
			UItemsManager.saveItems(gLstItems.getBackingList());
		} catch (Exception e) {
			logErr("Error while saving: "+e);
		}
	}
	
	private void removeSelectedItem() {
		// The removal is saved right away.
		gLstItems.getBackingList().removeItems(gLstItems.getSelectedItems());
		saveItems();
	}
	
	private void displayItemStats() {
		final ItemStatsWindow w = new ItemStatsWindow(this);
		// Modal, so this call blocks until the stats window closes.
		w.setModal(true);
		w.setVisible(true);
	}
}
