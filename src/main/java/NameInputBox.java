/*
 * Shows a text box of up to 10 characters with one OK command and hands its text to the caller of
 * askName. askName blocks in wait() until commandAction, synchronized on the same object, calls
 * notify(). It then restores the screen that was showing before.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

final class NameInputBox extends TextBox implements CommandListener,Resources
{

	NameInputBox(Main owner)
	{
		super("上榜了！输入名字(最大10字符)", "",10, TextField.ANY);
		this.owner = owner;
		addCommand(new Command("确定", Command.OK, 0));
		setCommandListener(this);
	}

	public synchronized void commandAction(Command command, Displayable displayable)
	{
		notify();
	}

	// Shows the box, blocks until the command is pressed, then restores the previous screen.
	synchronized String askName()
	{
		Displayable displayable = Display.getDisplay(owner).getCurrent();
		Display.getDisplay(owner).setCurrent(this);
		try
		{
			wait();
		}
		catch(Throwable throwable)
		{
			System.out.println("wrong is="+throwable.toString());
		}
		Display.getDisplay(owner).setCurrent(displayable);
		return getString();
	}

	private Main owner;
}
