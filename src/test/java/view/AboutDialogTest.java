/*
 * Tests drive AboutDialog on the Swing event thread, take its table from the CENTER and its button
 * from the SOUTH of the content pane, and check the nine rows. Memory rows 6 to 8 are marked
 * "stale" and must come back as numbers after a button click or timer tick. Options set through
 * Globals are static, so they persist from one test to the next.
 */
package view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import doc.Globals;

import java.awt.BorderLayout;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.text.NumberFormat;

import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import org.junit.After;
import org.junit.Test;

public class AboutDialogTest {

	private final AboutDialog dialog=new AboutDialog();

	@After
	public void close() throws Exception {
		// Disposing on the event thread after each test stops the dialog's timer and frees the
		// window.
		SwingUtilities.invokeAndWait(dialog::dispose);
	}

	private BorderLayout layout(){
		return (BorderLayout)dialog.getContentPane().getLayout();
	}

	// Shows the window as the client does and hands back its table.
	private TableModel show() throws Exception {
		SwingUtilities.invokeAndWait(dialog::showIt);
		JScrollPane pane=(JScrollPane)layout().getLayoutComponent(BorderLayout.CENTER);
		return ((JTable)pane.getViewport().getView()).getModel();
	}

	private static void assertMemoryFigures(TableModel tm) throws Exception {
		// NumberFormat.parse throws ParseException on text such as "stale", which fails the test.
		for (int row=6; row<9; row++) {
			NumberFormat.getInstance().parse((String)tm.getValueAt(row,1));
		}
	}

	@Test
	public void showFillsNineRowsAndLogsMemory() throws Exception {
		Globals.setOptionValue("cachePath","/tmp/cache");
		dialog.setServerPid("4242");
		PrintStream err=System.err;
		ByteArrayOutputStream log=new ByteArrayOutputStream();
		// System.err is captured to check the memory log, then restored in the finally block even
		// if showing fails.
		System.setErr(new PrintStream(log,true));
		TableModel tm;
		try {
			tm=show();
		} finally {
			System.setErr(err);
		}
		assertEquals(9,tm.getRowCount());
		assertEquals(AboutDialog.clientVersion,tm.getValueAt(0,1));
		assertEquals(AboutDialog.clientVersionNum,tm.getValueAt(1,1));
		assertFalse(((String)tm.getValueAt(2,1)).isEmpty());
		assertEquals("4242",tm.getValueAt(3,1));
		assertEquals(System.getProperty("user.dir"),tm.getValueAt(4,1));
		assertEquals("/tmp/cache",tm.getValueAt(5,1));
		assertMemoryFigures(tm);
		// The logged Allocated figure must equal the text shown in row 6.
		assertTrue(log.toString().contains("Allocated="+tm.getValueAt(6,1)));
	}

	@Test
	public void serverPidIsKeptAsOptionAndUnknownWithoutIt() throws Exception {
		// The pid goes into the shared lastPid option, but this test's own dialog never got one,
		// so its row 3 reads "Unknown".
		new AboutDialog().setServerPid("77");
		assertEquals("77",Globals.getOptionValueString("lastPid"));
		assertEquals("Unknown",show().getValueAt(3,1));
	}

	@Test
	public void checkMemoryNowRefreshesMemoryRows() throws Exception {
		TableModel tm=show();
		JButton check=(JButton)layout().getLayoutComponent(BorderLayout.SOUTH);
		SwingUtilities.invokeAndWait(() -> {
			for (int row=6; row<9; row++) {
				tm.setValueAt("stale",row,1);
			}
			check.doClick();
		});
		assertMemoryFigures(tm);
	}

	@Test
	public void timerRefreshesMemoryRows() throws Exception {
		Globals.setOptionValue("memoryCheckTimer","1");
		TableModel tm=show();
		SwingUtilities.invokeAndWait(() -> tm.setValueAt("stale",7,1));
		waitForRefresh(tm);
	}

	private static void waitForRefresh(TableModel tm) throws Exception {
		// Polls for up to 50 × 100 ms = 5 s while row 7 is still stale, then requires numbers.
		for (int i=0; i<50 && "stale".equals(tm.getValueAt(7,1)); i++) {
			Thread.sleep(100);
		}
		assertMemoryFigures(tm);
	}

	@Test
	public void timerOfShowingTwiceStopsWhenClosedAndResumesWhenShown() throws Exception {
		Globals.setOptionValue("memoryCheckTimer","1");
		show();
		TableModel tm=show();
		// Showing twice must still leave only the table and the button.
		assertEquals(2,dialog.getContentPane().getComponentCount());
		assertTimerStopsAfter(dialog::dispose,tm);
		SwingUtilities.invokeAndWait(() -> dialog.setVisible(true));
		waitForRefresh(tm);
		assertTimerStopsAfter(() -> dialog.setVisible(false),tm);
	}

	private static void assertTimerStopsAfter(Runnable close,TableModel tm) throws Exception {
		SwingUtilities.invokeAndWait(close);
		SwingUtilities.invokeAndWait(() -> tm.setValueAt("stale",7,1));
		// Row 7 must stay stale through 1.5 s, so no refresh ran after closing.
		Thread.sleep(1500);
		assertEquals("stale",tm.getValueAt(7,1));
	}
}
