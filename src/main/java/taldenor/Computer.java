package taldenor;

import java.util.Random;

/**
 * Computer player. It remembers the four most recently drawn positions, where -1 marks an empty
 * slot.
 */
public class Computer extends Players {

    private int[] memory;

    public Computer(String nick) {
        /**
         * Constructor
         *
         * @param nick Players
         */
        memory = new int[]{-1, -1, -1, -1};
        setNick(nick);
    }

    @Override
    public int[] getCard(int[] table) {
        /**
         * 1. Return a known pair from memory if there is one 2. Else pick a
         * random card still on table 3. If memory holds its match, return
         * both 4. Else pick a random second card, remember both and return
         * them
         *
         * @return {positionFirst, positionSecond}
         */
        int[] position = checkMemory(table);
        if (position != null) {
            return position;
        }
        position = new int[2];
        Random rnd = new Random();
        position[0] = rnd.nextInt(table.length);
        // Steps forward from a random start, wrapping to 0, until it finds a card still on the
        // table. The table must hold at least one card.
        while (table[position[0]] == -1) {
            if (position[0] == table.length - 1) {
                position[0] = 0;
            } else {
                position[0]++;
            }
        }
        // If memory already holds the match of the first card, the pair is returned without
        // drawing a random second card.
        position[1] = checkMemory(position[0], table);
        if (position[1] != -1) {
            return position;
        }
        position[1] = rnd.nextInt(table.length - 1);
        boolean areSame;
        do {
            position[1] = getSecondCard(position[1], table);
            // The second card may not be the first. Step one position forward, wrapping, and
            // search again. This needs at least two cards on the table.
            if (position[0] == position[1]) {
                areSame = true;
                if (position[1] >= table.length - 1) {
                    position[1] = 0;
                } else {
                    position[1]++;
                }
            } else {
                areSame = false;
            }
        } while (areSame);
        // The newest pair goes to slots 0 and 1. Example: {a,b,c,d} becomes {a,b,a,b} after the
        // shift loop, then {second,first,a,b}.
        addToMemory(position[1], position[0]);
        return position;
    }

    private void addToMemory(int positionFirst, int positionSecond) {
        /**
         * Method for add to Memory 1. Shift older entries towards the end 2.
         * put positionFirst and positionSecond on index 0 and 1
         *
         * @param positionFirst set in Memory
         * @param positionSecond set in Memory
         */
        for (int i = memory.length - 1; i > 1; i--) {
            memory[i] = memory[i - 2];
        }
        memory[0] = positionFirst;
        memory[1] = positionSecond;
    }

    private int getSecondCard(int position, int[] table) {
        /**
         * Method for return first position from position on (wrapping around)
         * whose card is still on table
         *
         * @return position of card on table
         */
        while (table[position] == -1) {
            position++;
            if (position > table.length - 1) {
                position = 0;
            }
        }
        return position;
    }

    private int checkMemory(int position, int[] table) {
        /**
         * Search memory for another position holding the same card as
         * position
         *
         * @return remembered position, else -1
         */
        for (int i = 0; i < memory.length; i++) {
            // table[position] is a live value of 0 or more, so a remembered card already removed
            // (-1) can never match it.
            if ((position != memory[i]) && (memory[i] != -1)) {
                if (table[position] == table[memory[i]]) {
                    return memory[i];
                }
            }
        }
        return -1;
    }

    private int[] checkMemory(int[] table) {
        /**
         * Method for check Memory for two different remembered positions with
         * the same card still on table
         *
         * @return {memory[y], memory[i]} or null
         */
        for (int i = 0; i < memory.length; i++) {
            // Only remembered cards still on the table start a search. Any partner with the same
            // value is then live too.
            if ((memory[i] != -1) && (table[memory[i]] != -1)) {
                for (int y = 0; y < memory.length; y++) {
                    // Positions are compared, not values, so a position that appears in two slots
                    // is not paired with itself.
                    if ((memory[y] != memory[i]) && (memory[y] != -1)) {
                        if (table[memory[y]] == table[memory[i]]) {
                            return new int[]{memory[y], memory[i]};
                        }
                    }
                }
            }
        }
        return null;
    }

    @Override
    public boolean isHuman() {
        return false;
    }
}
