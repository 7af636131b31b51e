/*
 * Shows a window listing the client version, build, compile date, server process id, working and
 * cache paths, and JVM memory figures in a two-column table. showIt builds the table and a button,
 * shows the window, logs the memory figures to standard error and starts a repeating Swing timer.
 * Both the timer and the button call actionPerformed, which runs garbage collection and rewrites
 * the three memory rows. setVisible and dispose start and stop that timer, so it ticks only while
 * the window is shown. showIt must run before actionPerformed, because it sets the runtime,
 * formatter and model that actionPerformed uses.
 */
package view;

import doc.CompileDate;
import doc.Globals;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.NumberFormat;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableModel;

public final class AboutDialog extends JFrame implements ActionListener {


	private static final long serialVersionUID = -7643630549222904280L;

	public static final String clientVersion		= "5.4.4c";
	public static final String clientVersionNum	= "050404.008";
	
	private String serverPid	= "Unknown";
	private JTable jt;

	private Runtime rt;

	private NumberFormat nf;

	private TableModel tm;

	/**
	 * Row of the "Memory - Allocated" entry, which showIt sets to 6; the in-use and free rows sit
	 * at +1 and +2, and both the log lines and actionPerformed rely on that order.
	 */
	private int memoryInfoStartSlot;
	
	private String totalMem;
	private String usedMem;
	private String freeMem;

	private javax.swing.Timer memoryTimer;

	public AboutDialog(){
		this("About APPX");
	}

	public AboutDialog(String title) {
		super(title);
		// memoryTimer is still null here, so this only hides the frame; the table is built later
		// by showIt.
		setVisible(false);
	}

	// the memory timer runs only while the window is shown
	public void setVisible(boolean b){
		super.setVisible(b);
		if (memoryTimer!=null) {
			if (b) memoryTimer.start(); else memoryTimer.stop();
		}
	}

	public void dispose(){
		if (memoryTimer!=null) memoryTimer.stop();
		super.dispose();
	}

	/**
	 * Keeps the id for display on the next showIt and also stores it as the "lastPid" option
	 * through Globals.
	 */
	public void setServerPid(String newValue){
		Globals.setOptionValue("lastPid",newValue);
		serverPid = newValue;
	}
	

	public void showIt(){
		// Nine rows, one per entry filled below; adding an entry needs a larger array.
		String[][] data=new String[9][2];
		String[] names={"Label", "Value"};
		int slot=0;
		data[slot][0]="Client Version";
		data[slot][1]=clientVersion;
		slot++;
		data[slot][0]="Client Build";
		data[slot][1]=clientVersionNum;
		slot++;
		data[slot][0]="Client Compiled";
		data[slot][1]=CompileDate.getCompileDate();
		slot++;
		data[slot][0]="Server Process";
		data[slot][1]=serverPid;
		slot++;
		data[slot][0]="Client Path";
		data[slot][1]=System.getProperty("user.dir");
		slot++;
		data[slot][0]="Cache Path";
		data[slot][1]=Globals.getOptionValueString("cachePath");
		slot++;
		data[slot][0]="Memory - Allocated";
		data[slot][1]=NumberFormat.getInstance().format(Runtime.getRuntime().totalMemory());
		memoryInfoStartSlot = slot;
		slot++;
		data[slot][0]="Memory - In Use";
		data[slot][1]=NumberFormat.getInstance().format(Runtime.getRuntime().totalMemory()-Runtime.getRuntime().freeMemory());
		slot++;
		data[slot][0]="Memory - Free";
		data[slot][1]=NumberFormat.getInstance().format(Runtime.getRuntime().freeMemory());
		// Clearing first lets showIt be called again without stacking a second table and button.
		getContentPane().removeAll();
		getContentPane().setLayout(new BorderLayout());
		jt = new JTable(data, names);
		jt.setRowSelectionAllowed(false);
		jt.setColumnSelectionAllowed(false);
		jt.setCellSelectionEnabled(false);
		jt.clearSelection();
		JScrollPane js=new JScrollPane(jt);
		getContentPane().add("Center", js);
		JButton snap=new JButton("Check Memory Now");
		snap.addActionListener(this);
		getContentPane().add("South",snap);
		setSize(300,200);
		setVisible(true);
		System.err.println("Memory Allocation: Allocated="+
			data[memoryInfoStartSlot][1]+
			", used="+
			data[memoryInfoStartSlot+1][1]+
			", free="+
			data[memoryInfoStartSlot+2][1]);

		rt=Runtime.getRuntime();
		nf=NumberFormat.getInstance();
		tm=jt.getModel();
		// start up a timer to do the memory slot updates, in place of any earlier one:
		if (memoryTimer!=null) memoryTimer.stop();
		// The option is in seconds and the Timer takes milliseconds, so a value of 30 becomes
		// 30000.
		memoryTimer = new javax.swing.Timer(
			Globals.getOptionValueInteger("memoryCheckTimer")*1000,this);
		memoryTimer.start();
	}

	public void actionPerformed(ActionEvent e){
		// Collection runs before reading, so the figures reflect memory after gc. "In use" is
		// total minus free: for example, 64,000,000 total and 40,000,000 free gives 24,000,000.
		rt.gc();
		totalMem=nf.format(rt.totalMemory());
		usedMem=nf.format(rt.totalMemory()-rt.freeMemory());
		freeMem=nf.format(rt.freeMemory());
		tm.setValueAt(totalMem,memoryInfoStartSlot,1);
		tm.setValueAt(usedMem,memoryInfoStartSlot+1,1);
		tm.setValueAt(freeMem,memoryInfoStartSlot+2,1);
		repaint();
		System.err.println("Memory Allocation: allocated="+
			totalMem+
			", used="+
			usedMem+
			", free="+
			freeMem);
	}

}
