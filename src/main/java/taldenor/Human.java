package taldenor;

/**
 * Tridy hrace cloveka
 */
public class Human extends Players{
    /**
     * Konstruktor
     * @param nick název hráče
     */
    public Human(String nick){
        setNick(nick);
    }

    @Override
    public int[] getCard(int[] table) {
       // A human chooses cards through the interface, so asking a Human for a card throws.
       throw new UnsupportedOperationException("It is human no computer.");
    }

    @Override
    public boolean isHuman() {
        return true;
    }

   
}
