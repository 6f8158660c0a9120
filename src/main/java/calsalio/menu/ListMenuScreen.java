package calsalio.menu;

/*
 * A list menu like MenuBackdropScreen (the language menu).
 */
public class ListMenuScreen extends MenuBackdropScreen {
    public ListMenuScreen() {
        super();
    }
}
