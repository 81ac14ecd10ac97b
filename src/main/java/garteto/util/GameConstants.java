/*
 * Fixed lookup tables shared through an interface: name pools, screen resolution pairs, language
 * codes and two reserved codes.
 */
package garteto.util;

import java.util.Arrays;
import java.util.List;

public interface GameConstants {
    public static final String[] maleNames = {"Buddy", "Achilles", "Admiral", "Adonis", "Adrian", "Amigo", "Angus", "Barbarian", "Bandito", "Biko", "Boom", "Boss", "Bravo", "Casanova", "Chuckie", "Cracker", "Darth", "Dino", "Dollar", "Dude", "Elmo", "Fabio", "Frankie", "Frisco", "Frodo", "Fritz", "Genius", "Gibbs", "Goliath", "Guff", "Guiness", "Halo", "Hans", "Hannibal", "Hero", "Hugo", "Jango", "JoJo", "Junior", "Leo", "Magnus", "Marco", "Odo", "Orbit", "Oscar", "Panther", "Tarzan", "Thunder", "Tito", "Tonton", "Tristan", "Vulcan", "Wallace", "Willco"};
    public static final String[] femaleNames = {"Aja", "Akira", "Alana", "Alexa", "Alba", "Amira", "Anya", "Asia", "Babe", "Bea", "Belle", "Betsie", "Bianca", "Blanca", "Blondie", "Bonita", "Brie", "CeeCee", "Cora", "Chic", "Chica", "Ciara", "Cookie", "Dolly", "Darla", "Diva", "Fana", "Faya", "Glitter", "Gretel", "Gurl", "Ginger", "Hilda", "Hera", "Jade", "Jaffa", "Jasmine", "Jenna", "Jewel", "Jola", "Kaia", "Kara", "Kasia", "Kea", "Kiki", "Kira", "Laila", "Lara", "Lexi", "Lolly", "Maya", "Mia", "Moca", "Mona", "Moxi", "Nola", "Nata", "Nova", "Ola", "Pita", "Rita", "Salsa"};
    /**
     * Each pair lists the smaller dimension first, and the small-screen list repeats the first two
     * entries of screenSizes.
     */
    public static final int[][] smallScreenSizes = {new int[]{320, 480}, new int[]{480, 800}};
    /**
     * Entries are not sorted by size: 600x1024 comes after 1080x1920.
     */
    public static final int[][] screenSizes = {new int[]{320, 480}, new int[]{480, 800}, new int[]{752, 1280}, new int[]{1080, 1920}, new int[]{600, 1024}};
    /**
     * Two-letter ISO 639-1 language codes.
     */
    public static final String[] languageCodes = {"en", "pt", "ru", "de", "es", "it"};
    /**
     * A raw List of two strings built by Arrays.asList, so it is fixed-size and add or remove
     * throws.
     */
    public static final List reservedCodes = Arrays.asList("20", "43");
}
