package sb.util;

import javax.swing.JOptionPane;

/**
 *	SbMessage tells the user of errors and asks questions, on the console or in a dialog.
 */
public class SbMessage
{
	/**
	 *	Prints the text and the exception to standard error
	 */
	public static void println(Exception e, String sText)
	{
		System.err.println(sText);
		e.printStackTrace();
	}
	/**
	 *	Shows the exception's message in an error dialog
	 */
	public static void showMessageBox(Exception e)
	{
		JOptionPane.showMessageDialog(null, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
	}
	/**
	 *	Asks a yes/no question
	 *	@return JOptionPane.YES_OPTION or JOptionPane.NO_OPTION
	 */
	public static int askYesNoQuestion(String sQuestion)
	{
		return JOptionPane.showConfirmDialog(null, sQuestion, "Question", JOptionPane.YES_NO_OPTION);
	}
}
