package taldenor;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Dialog O programu: what the program is. Close or the close box returns to the game.
 */
public class AboutDialog extends JDialog {

    public AboutDialog(JFrame owner) {
        /**
         * Constructor, opened from menu About > About Taldenor
         *
         * @param owner is JFrame
         */
        super(owner);
        JPanel about = new JPanel(new GridLayout(3, 1));
        about.add(new JLabel("Taldenor", SwingConstants.CENTER));
        about.add(new JLabel("A memory game of 32 pairs for one to four players, human or computer.",
                SwingConstants.CENTER));
        JButton btnClose = new JButton("Close");
        btnClose.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
        about.add(btnClose);
        this.add(about);
        this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        this.setTitle("Taldenor - About");
        this.pack();
        this.setLocationRelativeTo(owner);
        this.setVisible(true);
    }
}
