package taldenor;

/**
 * Hlavní tøída programu
 */
public class Main {
    /**
     * Entry point. All setup is done by the Game constructor.
     */
    public static void main(String[] args)
    {
        //Vytvoreni nové hry
        new Game();
    }
}
