/*
 * Builds and owns the pickups for the current level, then updates and draws them each frame.
 * loadLevel chooses one of five fixed layouts from the game's level index, gives any entry of type
 * 1 a random type, and wraps every entry in a Pickup. update and draw then walk that same list.
 * update also drops any pickup whose active flag is false after its own update, so the list
 * shrinks as the level is played. The constructor must run first, since it creates the list and
 * calls Pickup.init before any Pickup exists.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class SpriteManager {

    /**
     * Holds only Pickup objects, because loadLevel adds nothing else. draw and update depend on
     * that when they cast each element.
     */
    private Vector pickups;
    /**
     * Shared game object. Only passCount is read here, to pick the layout.
     */
    private GameCanvas game;

    /**
     * Runs Pickup.init once with the shared game object, before loadLevel can create any Pickup.
     */
    public SpriteManager(GameCanvas game) {
        this.game = game;
        pickups = new Vector();
        Pickup.init(game);
    }

    /**
     * Replaces the whole pickup list with the layout for game.passCount. Call it again
     * whenever the level changes.
     */
    public void loadLevel() {
        // Clears first, so a reload replaces the old pickups rather than adding to them.
        pickups.removeAllElements();
        // Stays null when no case matches. In that case the level loads with no pickups at all.
        int[][] layout = null;
        // each entry is {x, y, type}; a type of 1 is replaced by a random one below
        switch (game.passCount % 5) {
            case 0:
            // The remainder is always below 5, so this label adds no reachable case beyond case 0.
            case 5:
                // Entries are {x, y, type}, with y often written as an offset from 211. For
                // example, 211 - 35 gives 176, and 211 - 65 + 45 gives 191.
                layout = new int[][] {
                    new int[] {191, 211 - 35, 1},
                    new int[] {213, 211 - 35, 1},
                    new int[] {235, 211 - 35, 1},

                    new int[] {304, 79, 1},
                    new int[] {254, 119, 1},
                    new int[] {314, 139, 1},

                    new int[] {362, 211 - 45, 1},

                    new int[] {656, 69, 1},
                    new int[] {606, 109, 1},
                    new int[] {719, 211 - 35, 1},
                    new int[] {741, 211 - 35, 1},
                    new int[] {763, 211 - 35, 1},

                    new int[] {880, 211 - 65 + 15, 1},

                    new int[] {968, 211 - 65 + 30, 1},

                    new int[] {1144, 211 - 65 + 45, 1},

                    new int[] {1168, 211 - 65 + 30, 1},

                    new int[] {1192, 211 - 65 + 15, 1},
                    new int[] {1216, 211 - 65, 1},
                    new int[] {1240, 211 - 65 + 15, 1},

                    new int[] {1418, 211 - 45, 1},

                    new int[] {1511, 211 - 35, 1},
                    new int[] {1533, 211 - 35, 1},
                    new int[] {1555, 211 - 35, 1},

                    new int[] {1599, 211 - 35, 1},
                    new int[] {1621, 211 - 35, 1},
                    new int[] {1643, 211 - 35, 1}
                };
                break;

            case 1:
                // Layout 1 spans the widest x range here, from 136 up to 2435.
                layout = new int[][] {
                    new int[] {136, 211 - 70, 1},
                    new int[] {172, 211 - 70, 1},
                    new int[] {208, 211 - 70, 1},
                    new int[] {244, 211 - 70, 1},
                    new int[] {280, 211 - 70, 1},

                    new int[] {342, 119, 1},
                    new int[] {402, 139, 1},

                    new int[] {415, 211 - 35, 1},
                    new int[] {437, 211 - 35, 1},
                    new int[] {459, 211 - 35, 1},

                    new int[] {616, 211 - 65, 1},
                    new int[] {640, 211 - 65, 1},

                    new int[] {709, 211 - 40, 1},

                    new int[] {807, 211 - 35, 1},
                    new int[] {829, 211 - 35, 1},
                    new int[] {851, 211 - 35, 1},

                    new int[] {923, 211 - 35, 1},
                    new int[] {945, 211 - 35, 1},
                    new int[] {967, 211 - 35, 1},

                    new int[] {1184, 79, 1},
                    new int[] {1134, 119, 1},
                    new int[] {1194, 139, 1},

                    new int[] {1237, 211 - 40, 1},

                    new int[] {1418, 211 - 45, 1},

                    new int[] {1511, 211 - 35, 1},
                    new int[] {1533, 211 - 35, 1},
                    new int[] {1555, 211 - 35, 1},

                    new int[] {1634, 119, 1},
                    new int[] {1624, 159, 1},
                    new int[] {1574, 69, 1},
                    new int[] {1574, 139, 1},

                    new int[] {1672, 211 - 65, 1},

                    new int[] {1760, 211 - 70, 1},
                    new int[] {1848, 211 - 65, 1},

                    new int[] {2029, 211 - 40, 1},

                    new int[] {2112, 211 - 65, 1},
                    new int[] {2200, 211 - 70, 1},

                    new int[] {2298, 211 - 45, 1},

                    new int[] {2391, 211 - 35, 1},
                    new int[] {2413, 211 - 35, 1},
                    new int[] {2435, 211 - 35, 1}
                };
                break;

            case 2:
                // Layout 2 has no fixed runs of three pickups 22 apart near the start. Its first
                // run of three begins at x 1031.
                layout = new int[][] {
                    new int[] {176, 211 - 65, 1},
                    new int[] {269, 211 - 40, 1},
                    new int[] {450, 211 - 45, 1},

                    new int[] {568, 79, 1},
                    new int[] {518, 119, 1},
                    new int[] {578, 139, 1},

                    new int[] {709, 211 - 40, 1},

                    new int[] {792, 211 - 65, 1},
                    new int[] {880, 211 - 65, 1},
                    new int[] {968, 211 - 65, 1},

                    new int[] {1031, 211 - 35, 1},
                    new int[] {1053, 211 - 35, 1},
                    new int[] {1075, 211 - 35, 1},

                    new int[] {1144, 211 - 70, 1},

                    new int[] {1237, 211 - 40, 1},

                    new int[] {1418, 211 - 45, 1},

                    new int[] {1501, 211 - 40, 1},

                    new int[] {1634, 119, 1},
                    new int[] {1574, 69, 1},
                    new int[] {1574, 139, 1},

                    new int[] {1775, 211 - 35, 1},
                    new int[] {1797, 211 - 35, 1},
                    new int[] {1819, 211 - 35, 1},

                    new int[] {2024, 211 - 70, 1},
                    new int[] {2112, 211 - 65, 1},
                    new int[] {2200, 211 - 70, 1},

                    new int[] {2298, 211 - 45, 1},

                    new int[] {2426, 119, 1},
                    new int[] {2416, 159, 1},
                    new int[] {2366, 69, 1},
                    new int[] {2366, 139, 1}
                };
                break;

            case 3:
                // Layout 3 opens with a four-pickup cluster at x 166 to 226, not with pickups
                // along the ground line.
                layout = new int[][] {
                    new int[] {226, 119, 1},
                    new int[] {216, 159, 1},
                    new int[] {166, 69, 1},
                    new int[] {166, 139, 1},

                    new int[] {264, 211 - 70, 1},
                    new int[] {440, 211 - 70, 1},

                    new int[] {621, 211 - 40, 1},

                    new int[] {719, 211 - 35, 1},
                    new int[] {741, 211 - 35, 1},
                    new int[] {763, 211 - 35, 1},

                    new int[] {870, 79, 1},
                    new int[] {920, 109, 1},
                    new int[] {930, 159, 1},

                    new int[] {1144, 211 - 70, 1},
                    new int[] {1232, 211 - 65, 1},
                    new int[] {1320, 211 - 70, 1},
                    new int[] {1408, 211 - 65, 1},
                    new int[] {1496, 211 - 70, 1},

                    new int[] {1594, 211 - 45, 1},

                    new int[] {1775, 211 - 35, 1},
                    new int[] {1797, 211 - 35, 1},
                    new int[] {1819, 211 - 35, 1},

                    new int[] {1936, 211 - 70, 1},

                    new int[] {2039, 211 - 35, 1},
                    new int[] {2061, 211 - 35, 1},
                    new int[] {2083, 211 - 35, 1},

                    new int[] {2298, 211 - 45, 1},

                    new int[] {2391, 211 - 35, 1},
                    new int[] {2413, 211 - 35, 1},
                    new int[] {2435, 211 - 35, 1}
                };
                break;

            case 4:
                // Layout 4 has a stepped run at x 880 to 952 whose y falls by 15 per step, from
                // 211 - 65 + 45 = 191 down to 146.
                layout = new int[][] {
                    new int[] {176, 211 - 65, 1},
                    new int[] {264, 211 - 70, 1},
                    new int[] {352, 211 - 65, 1},
                    new int[] {440, 211 - 70, 1},

                    new int[] {568, 69, 1},
                    new int[] {518, 109, 1},
                    new int[] {578, 129, 1},

                    new int[] {709, 211 - 40, 1},

                    new int[] {880, 211 - 65 + 45, 1},

                    new int[] {904, 211 - 65 + 30, 1},
                    new int[] {928, 211 - 65 + 15, 1},
                    new int[] {952, 211 - 65, 1},

                    new int[] {1159, 211 - 35, 1},
                    new int[] {1181, 211 - 35, 1},
                    new int[] {1203, 211 - 35, 1},

                    new int[] {1232, 211 - 70, 1},

                    new int[] {1335, 211 - 35, 1},
                    new int[] {1357, 211 - 35, 1},
                    new int[] {1379, 211 - 35, 1},

                    new int[] {1418, 211 - 45, 1},

                    new int[] {1722, 129, 1},
                    new int[] {1662, 69, 1},
                    new int[] {1760, 211 - 70, 1},

                    new int[] {2039, 211 - 35, 1},
                    new int[] {2061, 211 - 35, 1},
                    new int[] {2083, 211 - 35, 1},

                    new int[] {2112, 211 - 65, 1},

                    new int[] {2298, 211 - 45, 1},

                    new int[] {2391, 211 - 35, 1},
                    new int[] {2413, 211 - 35, 1},
                    new int[] {2435, 211 - 35, 1}
                };
                break;

            // Any other remainder leaves layout null, and no pickups are created.
            default:
                break;
        }

        // Skips creation when no layout was chosen, which prevents a null dereference below.
        if (layout != null) {
            for (int i = 0; i < layout.length; i++) {
                // Writing the random type back into the array is harmless, because each call
                // builds a fresh array literal. A later reload therefore starts from type 1 again.
                if (layout[i][2] == 1) {
                    // Each type-1 entry gets its own draw, so pickups in the same group can end up
                    // with different types.
                    layout[i][2] = GameUtil.randomInt(1, 3);
                }
                // Pickups are added in table order, and draw later paints them in that same order.
                pickups.addElement(new Pickup(layout[i][0], layout[i][1], layout[i][2]));
            }
        }
    }

    /**
     * Paints every pickup in list order. With an empty list nothing is drawn.
     */
    public void draw(Graphics g) {
        for (int i = 0; i < pickups.size(); i++) {
            ((Pickup) pickups.elementAt(i)).draw(g);
        }
    }

    /**
     * Advances every pickup by one step and removes those that report inactive afterwards.
     */
    public void update() {
        int i = 0;

        // Size is read again on every pass, because removals shrink the list inside the loop.
        while (i < pickups.size()) {
            Pickup pickup = (Pickup) pickups.elementAt(i);
            // The pickup updates before its active flag is checked. One that turns inactive during
            // this update is removed in the same frame.
            pickup.update();
            if (pickup.active) {
                // The index moves on only when the pickup stays in the list.
                i++;
            } else {
                // Removing shifts later elements down one place, so i is left alone and the next
                // pickup is checked at the same index. For example, in [A, B, C] with B inactive,
                // B is removed at i = 1. C then moves to index 1 and is updated next.
                pickups.removeElementAt(i);
            }
        }
    } 
}
