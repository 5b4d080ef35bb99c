package taldenor;

/**
 * Třída hráče
 */
public abstract class Players {
    /**
     * The score starts at 0 and only changes through addPoints and clearScore. Negative points are
     * accepted.
     */
    private int points =0;
    /**
     * The nick stays null until setNick is called. Human sets it in its constructor.
     */
    private String nick=null;

    /**Pridani bodoveho hodnoceni
     * @param points hodnota pridanie
     */
    public void addPoints(int points){
        this.points +=points;
    }

    /**
     * Bodové hodnocení
     * @return hodnota bodu
     */
    public int getScore(){
        return points;
    }

    /**
     * Vymazání bodového hodnocení
     */
    public void clearScore(){
        points=0;
    }

    /**Získání jména Nick
     * @return Přezdívku
     */
    public String getNick() {
        return nick;
    }

    /**Nastavení jména Nick a třída
     * @param nick Přezdívka
     */
    public void setNick(String nick) {
        this.nick = nick;
    }

    /**
     * Získání hodnoty karty z kole karet tabulky
     * @param table kolikaty kupek vybrat
     * @return vybrana karta
     */
    public abstract int[] getCard(int[] table);

    /**
     * Vrací hodnotu je li hráč počítač ci člověk
     * @return zda je hráč člověk
     */
    public abstract boolean isHuman();

}
