/*
 * Starts the detector once for the whole class and runs the tests in the fixed @Order sequence,
 * because each test inherits the item list, save file and key code left by the one before. Setup
 * writes a two-item save file and a stored key code into the preferences node the detector reads,
 * then calls main and polls until its frame lists both items. Hotkeys are sent through a Robot as
 * real key events so they reach the detector's native keyboard hook, and screens to detect are
 * shown as borderless windows that the detector captures from the desktop. Private controls are
 * reached by reflection on the detector's field names, and every wait polls with a 30 s limit.
 */
package jc.games.ghost_recon.breakpoint.inventory.items.detector;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.prefs.Preferences;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import com.github.kwhat.jnativehook.GlobalScreen;

import jc.games.ghost_recon.breakpoint.inventory.items.detector.enums.EGR_BP_Attribute;
import jc.games.ghost_recon.breakpoint.inventory.items.detector.enums.EGR_BP_ItemType;
import jc.games.ghost_recon.breakpoint.inventory.items.detector.gui.ItemStatsWindow;
import jc.games.ghost_recon.breakpoint.inventory.items.detector.logic.GR_BP_Item;
import jc.lib.gui.controls.button.JcCButton_Safe;

/**
 * Drives the started detector as a user would: key presses go through the desktop, the stand-in
 * inventory screen is shown in a window of its own.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class GR_BP_ItemDetectorTest {

	/**
	 * Save file in the working directory; each line holds type, one or two attributes and name,
	 * joined by //.
	 */
	private static final File		SAVE_FILE	= new File("items.sav.txt");
	/**
	 * Node path built from the class name with dots turned into slashes, so keys written here are
	 * the ones the first test expects the detector to restore.
	 */
	private static final Preferences	PREFS	= Preferences.userRoot().node(GR_BP_ItemDetector.class.getName().replace('.', '/'));
	private static GR_BP_ItemDetector	sDetector;
	private static Robot				sRobot;

	@BeforeAll
	static void start() throws Exception {
		// Rifle's attributes are written ACCURACY then HANDLING, but later assertions expect
		// HANDLING first in both the list and the rewritten file, so loading is not expected to
		// keep the file's attribute order.
		Files.writeString(SAVE_FILE.toPath(), "PRIMARY_WEAPON//ACCURACY//HANDLING//Rifle\nFOOTWEAR//STEALTH//Boots\n");
		PREFS.put("gTxtKeyHookCode", "66");
		// flush writes the key code to the backing store before main reads it.
		PREFS.flush();
		GR_BP_ItemDetector.main(new String[0]);
		sRobot = new Robot();
		// Frame.getFrames()[0] is taken as the detector; waiting for both items ensures loading
		// has finished before any test runs.
		waitFor(() -> Frame.getFrames().length > 0 && Frame.getFrames()[0] instanceof GR_BP_ItemDetector && listItems().size() == 2);
		sDetector = (GR_BP_ItemDetector) Frame.getFrames()[0];
	}

	@Test
	@Order(1)
	void startRestoresKeyCodeAndItems() throws Exception {
		assertEquals("JC Ghost Recon Breakpoint Item Detector v1.3.7 BETA", sDetector.getTitle());
		assertEquals(List.of("Rifle (PRIMARY_WEAPON: HANDLING/ACCURACY)", "Boots (FOOTWEAR: STEALTH/null)"), listItems());
		assertEquals("66", text("gTxtKeyHookCode"));
		// Label widths settle only after layout, so this polls until all showing labels share one
		// width.
		waitFor(() -> findAll(sDetector, JLabel.class).stream().filter(Component::isShowing).mapToInt(Component::getWidth).distinct().count() == 1);
	}

	/**
	 * Covers the hotkey path from key capture through registration, a duplicate and each failure
	 * message, leaving five items on disk for the next test.
	 */
	@Test
	@Order(2)
	void readKeyThenHotkeyDetectsItem() throws Exception {
		// The wait button clears the code field; the next real key press fills it with that key's
		// code, kept in f9 to restore the field at the end.
		click("gBtnWaitForKeyHook");
		waitFor(() -> text("gTxtKeyHookCode").isEmpty());
		press(KeyEvent.VK_F9);
		waitFor(() -> !text("gTxtKeyHookCode").isEmpty());
		final String f9 = text("gTxtKeyHookCode");

		// The window must be showing and painted before the hotkey, since detection reads the
		// screen.
		final JWindow screen = show(ImageIO.read(new File("../../stubs/inventory-screen-vest.png")));
		press(KeyEvent.VK_F9);
		waitForStatus("New item registered: Field Vest (VEST: INJURY_RESISTANCE/STEALTH)");
		assertEquals(List.of("Rifle (PRIMARY_WEAPON: HANDLING/ACCURACY)", "Field Vest (VEST: INJURY_RESISTANCE/STEALTH)", "Boots (FOOTWEAR: STEALTH/null)"), listItems());
		// Registration rewrites the save file at once, in list order.
		assertEquals(List.of("PRIMARY_WEAPON//HANDLING//ACCURACY//Rifle", "VEST//INJURY_RESISTANCE//STEALTH//Field Vest", "FOOTWEAR//STEALTH//Boots"), Files.readAllLines(SAVE_FILE.toPath()));

		// A second capture of the same screen is refused, and the status text turns red.
		press(KeyEvent.VK_F9);
		waitForStatus("Item already exists, not added: Field Vest (VEST: INJURY_RESISTANCE/STEALTH)");
		assertEquals(Color.RED, field("gTxtEvent", JTextField.class).getForeground());
		screen.dispose();

		// the red variant of the panel is 58 px taller, with red 32 px above the pattern
		final BufferedImage red = new BufferedImage(420, 318, BufferedImage.TYPE_INT_RGB);
		final Graphics2D g = red.createGraphics();
		g.drawImage(ImageIO.read(new File("../../stubs/inventory-screen-handwear.png")), 0, 0, null);
		g.setColor(new Color(52, 56, 60));
		g.fillRect(40, 206, 330, 58);
		g.setColor(new Color(200, 30, 30));
		g.fillRect(40, 226, 330, 12);
		g.drawImage(GR_BP_ItemDetector.sEquipImage, 40, 264, null);
		final JWindow redScreen = show(red);
		// sorted beside an item of the same type and first attribute that has no second one
		sDetector.gLstItems.getBackingList().addItem(new GR_BP_Item(EGR_BP_ItemType.HANDWEAR, "Gloves", EGR_BP_Attribute.RELOAD_SPEED, null));
		press(KeyEvent.VK_F9);
		waitForStatus("New item registered: Ridge Gloves (HANDWEAR: RELOAD_SPEED/HANDLING)");
		redScreen.dispose();

		// a type that OCR reads in other case than the constant's name
		final BufferedImage misread = ImageIO.read(new File("../../stubs/inventory-screen-vest.png"));
		final Graphics2D m = misread.createGraphics();
		m.setColor(new Color(0x34383C));
		m.fillRect(130, 30, 240, 28);
		m.setColor(new Color(0xEBEBE6));
		m.setFont(new Font("DejaVu Sans", Font.BOLD, 16));
		m.drawString("Vest", 137, 50);
		final JWindow misreadScreen = show(misread);
		press(KeyEvent.VK_F9);
		waitForStatus("Invalid data encountered, aborting...");
		misreadScreen.dispose();
		assertEquals(List.of("Rifle (PRIMARY_WEAPON: HANDLING/ACCURACY)", "Gloves (HANDWEAR: RELOAD_SPEED/null)", "Ridge Gloves (HANDWEAR: RELOAD_SPEED/HANDLING)", "Field Vest (VEST: INJURY_RESISTANCE/STEALTH)", "Boots (FOOTWEAR: STEALTH/null)"), listItems());

		// With no extra window shown, the equip pattern is nowhere on screen.
		press(KeyEvent.VK_F9);
		waitForStatus("Pattern image not detected, aborting.");

		// A black panel holding only the pattern: the pattern is found, but the text areas read
		// nothing usable.
		final BufferedImage emptyPanel = new BufferedImage(400, 240, BufferedImage.TYPE_INT_RGB);
		emptyPanel.createGraphics().drawImage(GR_BP_ItemDetector.sEquipImage, 20, 200, null);
		final JWindow blank = show(emptyPanel);
		press(KeyEvent.VK_F9);
		waitForStatus("Invalid data encountered, aborting...");
		blank.dispose();

		// A non-numeric key code makes the next key event report the parse failure in the status
		// field; the field is then reset to the captured code for the later tests.
		SwingUtilities.invokeAndWait(() -> field("gTxtKeyHookCode", JTextField.class).setText("F9"));
		press(KeyEvent.VK_F9);
		waitForStatus("java.lang.NumberFormatException: For input string: \"F9\"");
		SwingUtilities.invokeAndWait(() -> field("gTxtKeyHookCode", JTextField.class).setText(f9));
		// Five lines match the five listed items; none of the failed captures wrote to the file.
		assertEquals(5, Files.readAllLines(SAVE_FILE.toPath()).size());
	}

	@Test
	@Order(3)
	void removeSelectedItemsSavesAtOnce() throws Exception {
		// Indices 0, 1, 2 and 4 leave only index 3, the vest, and the save file is rewritten
		// without any further action.
		SwingUtilities.invokeAndWait(() -> findAll(sDetector.gLstItems, JList.class).get(0).setSelectedIndices(new int[] { 0, 1, 2, 4 }));
		click("gBtnRemoveSelectedItems");
		waitFor(() -> listItems().size() == 1);
		assertEquals(List.of("Field Vest (VEST: INJURY_RESISTANCE/STEALTH)"), listItems());
		assertEquals(List.of("VEST//INJURY_RESISTANCE//STEALTH//Field Vest"), Files.readAllLines(SAVE_FILE.toPath()));
	}

	/**
	 * Adds an item back so the stats span two types, then opens the stats window. The click goes
	 * through invokeLater because the window is modal, so invokeAndWait would block the test until
	 * the window closed.
	 */
	@Test
	@Order(4)
	void itemStatsShowsAttributeTypeCombinations() throws Exception {
		sDetector.gLstItems.getBackingList().addItem(new GR_BP_Item(EGR_BP_ItemType.FOOTWEAR, "Boots", EGR_BP_Attribute.STEALTH, null));
		SwingUtilities.invokeLater(() -> field("gBtnDisplayStats", JcCButton_Safe.class).doClick());
		waitFor(() -> findStats() != null);
		final ItemStatsWindow stats = findStats();
		assertTrue(stats.isModal());
		final String text = findAll(stats, JTextArea.class).get(0).getText();
		// Types are listed with one-letter abbreviations, and each combination line ends with the
		// attribute after a tab.
		assertTrue(text.startsWith("Abbreviations:\n\tF\tFOOTWEAR\n\tS\tHANDGUN\n\th\tHANDWEAR\n\tH\tHEADWEAR\n"), text);
		assertTrue(text.endsWith("Available Combinations:\n" //
				+ "            V \tINJURY_RESISTANCE\n" //
				+ "F           V \tSTEALTH\n"), text);
		SwingUtilities.invokeAndWait(stats::dispose);
		assertTrue(sDetector.isShowing());
	}

	/**
	 * Blocks System.exit with a SecurityManager that records the status and throws, so the test
	 * JVM survives the detector exiting on close. The close event goes through invokeLater because
	 * the blocked exit throws inside the handler, which invokeAndWait would hand back to the test
	 * thread.
	 */
	@Test
	@Order(5)
	void closingSavesKeyCodeAndBoundsEndsHookAndExits() throws Exception {
		final CompletableFuture<Integer> exit = new CompletableFuture<>();
		System.setSecurityManager(new SecurityManager() {
			// Overridden so no other permission check is refused while this manager is installed.
			@Override
			public void checkPermission(Permission pPerm) {
				// everything else is allowed
			}

			@Override
			public void checkExit(int pStatus) {
				exit.complete(pStatus);
				throw new SecurityException("exit blocked by the test");
			}
		});
		try {
			SwingUtilities.invokeAndWait(() -> {
				field("gTxtKeyHookCode", JTextField.class).setText("68");
				sDetector.setBounds(120, 130, 700, 500);
			});
			SwingUtilities.invokeLater(() -> sDetector.dispatchEvent(new WindowEvent(sDetector, WindowEvent.WINDOW_CLOSING)));
			assertEquals(0, exit.get(20, TimeUnit.SECONDS));
		} finally {
			// The manager is removed even when no exit arrives within 20 s.
			System.setSecurityManager(null);
		}
		// sync reloads the node so the values written on close are read back from the store.
		PREFS.sync();
		assertEquals("68", PREFS.get("gTxtKeyHookCode", null));
		// Bounds are stored as x, y, width and height joined by commas.
		assertEquals("120,130,700,500", PREFS.get("window.bounds", null));
		assertFalse(GlobalScreen.isNativeHookRegistered());
		assertFalse(sDetector.isDisplayable());
	}

	/**
	 * Returns the first showing stats window, or null while none is open yet.
	 */
	private static ItemStatsWindow findStats() {
		for (final Window w : Window.getWindows()) {
			if (w instanceof ItemStatsWindow && w.isShowing()) return (ItemStatsWindow) w;
		}
		return null;
	}

	/**
	 * Shows the image at its own size in a borderless window at a fixed screen position, then
	 * waits half a second more so it is painted before any capture.
	 */
	private static JWindow show(BufferedImage pImage) throws Exception {
		final JWindow w = new JWindow();
		SwingUtilities.invokeAndWait(() -> {
			w.setContentPane(new JLabel(new ImageIcon(pImage)));
			w.setBounds(780, 480, pImage.getWidth(), pImage.getHeight());
			w.setVisible(true);
		});
		waitFor(w::isShowing);
		Thread.sleep(500);
		return w;
	}

	/**
	 * Sends the key through the operating system, which is where the detector's global native hook
	 * listens.
	 */
	private static void press(int pKey) throws Exception {
		sRobot.keyPress(pKey);
		sRobot.keyRelease(pKey);
	}

	private static void click(String pButton) throws Exception {
		SwingUtilities.invokeAndWait(() -> field(pButton, JcCButton_Safe.class).doClick());
	}

	private static void waitForStatus(String pStatus) throws Exception {
		waitFor(() -> text("gTxtEvent").equals(pStatus));
	}

	private static String text(String pField) {
		return field(pField, JTextField.class).getText();
	}

	/**
	 * Collects the display text of every JList in the first frame, in component-tree order.
	 */
	private static List<String> listItems() {
		final ArrayList<String> ret = new ArrayList<>();
		for (final JList<?> l : findAll(Frame.getFrames()[0], JList.class)) {
			for (int i = 0; i < l.getModel().getSize(); i++) {
				ret.add(String.valueOf(l.getModel().getElementAt(i)));
			}
		}
		return ret;
	}

	/**
	 * Reads a private detector field by name; a wrong name surfaces as IllegalStateException and a
	 * wrong type as ClassCastException.
	 */
	private static <T> T field(String pName, Class<T> pType) {
		try {
			final Field f = GR_BP_ItemDetector.class.getDeclaredField(pName);
			f.setAccessible(true);
			return pType.cast(f.get(sDetector));
		} catch (final ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Depth-first search of the whole component tree; a match that is itself a container is still
	 * searched, so nested matches are included.
	 */
	private static <T> List<T> findAll(Container pContainer, Class<T> pType) {
		final ArrayList<T> ret = new ArrayList<>();
		for (final Component c : pContainer.getComponents()) {
			if (pType.isInstance(c)) ret.add(pType.cast(c));
			if (c instanceof Container) ret.addAll(findAll((Container) c, pType));
		}
		return ret;
	}

	/**
	 * Polls every 100 ms and fails with an AssertionError after 30 s.
	 */
	private static void waitFor(BooleanSupplier pCondition) throws InterruptedException {
		final long end = System.currentTimeMillis() + 30_000;
		while (!pCondition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) throw new AssertionError("condition not met within 30 s");
			Thread.sleep(100);
		}
	}

}
