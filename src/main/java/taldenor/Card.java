package taldenor;

import java.awt.AWTEventMulticaster;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;

/**
 * Board card. It shows the shared back image until flipped and the front image after. A click
 * fires an ActionEvent only while the card is neither removed nor locked.
 */
public class Card extends JComponent {

    private BufferedImage imgFront;
    private int number;
    private int position;
    private boolean isMouseIn = false;
    private ActionListener actionListener = null;
    private String actionCommand;
    private boolean reverse = false;
    private boolean isLock = false;
    private boolean isRemove = false;

    public Card(BufferedImage imgFront, int position, int number) {
        /**
         * Constructor
         *
         * @param imgFront is image of front card
         * @param position is position of card on table
         * @param number is number of karta, equal value in table, for game
         * logic
         */
        this.imgFront = imgFront;
        this.number = number;
        this.position = position;
        // A single listener object receives the enter, exit and click callbacks, so isMouseIn and
        // the click check stay in step.
        addMouseListener(new Mouse());
    }

    public void setFront(BufferedImage imgFront) {
        /**
         * Set new front card
         *
         * @param imgFront is front side card
         */
        this.imgFront = imgFront;
    }

    @Override
    public void paint(Graphics g) {
        /**
         * Paint card
         *
         * @param g is Graphics
         */
        super.paint(g);
        if (!isRemove) {
            if (!reverse) {
                // Here reverse == false means face down. The back comes from the static
                // GUI.imgReverse, so every card follows the loaded theme.
                g.drawImage(GUI.imgReverse, 0, 0, this);
            } else {
                g.drawImage(imgFront, 0, 0, this);
            }
        }
    }

    public void flipCard() {
        /**
         * Flip card to other side, unless it is locked
         *
         */
        if (!isLock) {
            if (reverse) {
                reverse = false;
            } else {
                reverse = true;
            }
            // paintImmediately paints synchronously. Game may sleep on this same thread right
            // after the flip, and a queued repaint would not show the face until after that pause.
            this.paintImmediately(0, 0, getSize().width, getSize().height);
        }
    }

    public void lock() {
        /**
         * Lock card against clicks and flipping
         *
         */
        isLock = true;
    }

    public void unlock() {
        /**
         * Unlock card for clicks and flipping
         *
         */
        isLock = false;
    }

    public void remove() {
        /**
         * Removal of one card on a pair
         *
         */
        isRemove = true;
        // A removed card paints nothing, so only its background is left, and clicks on it are
        // ignored from now on.
        this.paintImmediately(0, 0, getSize().width, getSize().height);
    }

    public int getPosition() {
        /**
         * Position of card on table
         *
         * @return position Card on table
         */
        return position;
    }

    private class Mouse extends MouseAdapter {

        @Override
        public void mouseExited(MouseEvent e) {
            cardMouseExited(e);
        }

        @Override
        public void mouseEntered(MouseEvent e) {
            cardMouseEntered(e);
        }

        @Override
        public void mouseClicked(MouseEvent e) {
            cardMouseClicked(e);
        }
    }

    private void cardMouseExited(MouseEvent e) {
        isMouseIn = false;
    }

    private void cardMouseEntered(MouseEvent e) {
        isMouseIn = true;
    }

    private void cardMouseClicked(MouseEvent e) {
        if (!isRemove) {
            if (!isLock) {
                // A click counts only while the pointer is registered as inside this card.
                if (isMouseIn) {
                    fireActionEvent();
                }
            }
        }
    }

    public void setActionCommand(final String command) {
        /**
         * Set ActionCommand
         *
         * @param command is String
         */
        actionCommand = command;
    }

    public String getActionCommand() {
        /**
         * Get ActionCommand
         *
         * @return ActionCommand is String
         */
        return actionCommand;
    }

    public void addActionListener(ActionListener l) {
        /**
         * Add ActionListener
         *
         * @param l is ActionListener
         */
        actionListener = AWTEventMulticaster.add(actionListener, l);
    }

    public void removeActionListener(ActionListener l) {
        /**
         * Remove ActionListener
         *
         */
        actionListener = AWTEventMulticaster.remove(actionListener, l);
    }

    @Override
    public Dimension getPreferredSize() {
        /**
         * Get PreferredSize (Dimension) GUI.imgReverse
         *
         * @return Dimension
         */
        if (GUI.imgReverse != null) {
            // The card is sized to the back tile, which GUI cuts at 80x80.
            return new Dimension(GUI.imgReverse.getWidth(this), GUI.imgReverse.getHeight(this));
        } else {
            // Before any theme is loaded, Swing's default size is used.
            return super.getPreferredSize();
        }
    }

    @Override
    public Dimension getMinimumSize() {
        /**
         * Get MinimumSize (Dimension) GUI.imgReverse
         *
         * @return Dimension
         */
        if (GUI.imgReverse != null) {
            return new Dimension(GUI.imgReverse.getWidth(this), GUI.imgReverse.getHeight(this));
        } else {
            return super.getPreferredSize();
        }
    }

    protected void fireActionEvent() {
        /**
         * ActionEvent for click Card
         *
         */
        if (actionListener != null) {
            // The command is null unless setActionCommand was called. Game identifies a card by
            // its source position, not by the command.
            actionListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, actionCommand));
        }
    }
}
