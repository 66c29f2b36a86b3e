package jc.lib.gui.controls.button;

import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JOptionPane;

/**
 * Button whose handler may throw: the exception is printed and shown in a message box.
 */
public class JcCButton_Safe extends JButton {

	private static final long serialVersionUID = 4203815542866126410L;

	@FunctionalInterface
	public interface JcHandler {
		void run(JcCButton_Safe pSource, ActionEvent pEvent) throws Exception;
	}

	public JcCButton_Safe(String pText, JcHandler pHandler) {
		super(pText);
		addActionListener(e -> {
			try {
				pHandler.run(this, e);
			} catch (final Exception ex) {
				ex.printStackTrace();
				JOptionPane.showMessageDialog(this, ex.toString(), getText() + ": Error", JOptionPane.ERROR_MESSAGE);
			}
		});
	}

}
