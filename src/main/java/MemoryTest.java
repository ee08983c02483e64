/*
 * Runs a worker thread that builds and drops a new GoalCanvas about every 100 ms and shows on a
 * form how many it has built so far. The form's Exit command calls exitMIDlet, whose destroyApp
 * clears running and ends the loop.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.StringItem;
import javax.microedition.midlet.MIDlet;

public class MemoryTest extends MIDlet implements CommandListener, Runnable {

    /**
     * volatile so the worker sees the stop written by destroyApp on another thread.
     */
    private volatile boolean running = false;
    private int counter = 0;
    private Form mainForm;

    public void startApp() {
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
        // Stops the worker, which would otherwise go on building canvases.
        running = false;
    }

    public MemoryTest() {
        // The form, and with it the counter item, is built before the thread starts, so the worker
        // never runs the lazy creation.
        showMainForm();
        running = true;
        new Thread(this).start();
    }

    public void run() {
        while (running) {
            counter++;
            get_txtCounter().setText(Integer.toString(counter));
            // The new canvas is not kept, so each one can be collected at once; counter rises by
            // one for each canvas built.
            new GoalCanvas();
            sleep(100);
        }
    }

    private static boolean sleep(long time) {
        try {
            Thread.sleep(time);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public void commandAction(Command command, Displayable displayable) {
        // Only the Exit command on the main form acts; anything else is ignored.
        if (displayable == mainForm) {
            if (command == exitCommand) {
                exitMIDlet();
            }
        }
    }

    private void showMainForm() {
        getDisplay().setCurrent(get_frmMain());
    }

    public Display getDisplay() {
        return Display.getDisplay(this);
    }

    public void exitMIDlet() {
        getDisplay().setCurrent(null);
        destroyApp(true);
        notifyDestroyed();
    }

    public Form get_frmMain() {
        if (mainForm == null) {
            // Built once; later calls return the same form.
            mainForm = new Form("New Counter", new Item[]{get_txtCounter()});
            mainForm.addCommand(get_cmdExit());
            mainForm.setCommandListener(this);
        }
        return mainForm;
    }

    private Command exitCommand;

    public Command get_cmdExit() {
        if (exitCommand == null) {
            exitCommand = new Command("Exit", Command.EXIT, 1);
        }
        return exitCommand;
    }

    private StringItem counterItem;

    public StringItem get_txtCounter() {
        if (counterItem == null) {
            counterItem = new StringItem("Counter", "0");
        }
        return counterItem;
    }
}
