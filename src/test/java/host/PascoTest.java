package host;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evbetra.pasco.PascoClient;
import com.evbetra.pasco.api.modrinth.ModrinthPackProvider;
import com.evbetra.pasco.gui.screen.CustomPackListWidget;
import com.evbetra.pasco.gui.screen.CustomPackListWidget.CustomResourcePackEntry;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.function.BooleanSupplier;

import net.minecraft.class_1043;
import net.minecraft.class_1047;
import net.minecraft.class_2960;
import net.minecraft.class_339;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PascoTest {
    /**
     * Titles of the second page in relevance order; the first page holds 20 entries, so these are
     * hits 21 to 24.
     */
    private static final List<String> PAGE_TWO = List.of("Umbra", "Verdant", "Wyrm", "Yarrow");
    /**
     * Read from Boot's static field, so every test instance drives the same game and the same
     * folder.
     */
    private final Game game = Boot.game;

    /**
     * The condition is checked before any sleep, so it returns at once when already true;
     * otherwise it retries every 20 ms and fails the test with "timed out" once 5000 ms have
     * passed.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 5000; !condition.getAsBoolean(); Thread.sleep(20)) {
            assertTrue(System.currentTimeMillis() < end, "timed out");
        }
    }

    private CustomPackListWidget browse() {
        // Filtering by type skips the screen's own two lists; a screen holding no Browse list
        // makes orElseThrow throw NoSuchElementException.
        return (CustomPackListWidget) game.screen.children.stream().filter(w -> w instanceof CustomPackListWidget).findFirst().orElseThrow();
    }

    private ModrinthPackProvider provider() {
        return (ModrinthPackProvider) browse().provider;
    }

    private CustomResourcePackEntry entry(int index) {
        return (CustomResourcePackEntry) browse().method_25396().get(index);
    }

    private List<String> titles() {
        // Names come from each entry's pack in list order, so comparing with List.of checks order
        // as well as content.
        return browse().method_25396().stream().map(e -> ((CustomResourcePackEntry) e).pack.method_48276()).toList();
    }

    private List<String> openResourcePacks() throws Exception {
        game.open("resourcepacks");
        // A full first page is 20 entries; waiting for that count means the first search has
        // answered.
        await(() -> titles().size() == 20);
        return titles();
    }

    /** Clicks an entry's icon (row index of the list) and waits for its install to end. */
    private void installByIcon(int index) throws InterruptedException {
        // Taken before the click so the wait follows this entry object.
        CustomResourcePackEntry entry = entry(index);
        // Rows start at y 82 and are 36 high, and +16 lands mid-row, so row 1 is clicked at y 134;
        // x 30 lies just inside the list's left edge at 27.
        game.click(30, 82 + 36 * index + 16);
        // The click must set the flag at once, before the download has ended.
        assertTrue(entry.isInstalling);
        await(() -> !entry.isInstalling);
    }

    private static int[] fillXs(List<String> lines, String color) {
        // Splitting on runs of non-digits leaves an empty first item, so a line like fill 10 20 50
        // 24 #FFAAAAAA gives "", 10, 20, 50, 24 and returns {10, 50}; the first and third numbers
        // are taken as the left and right edges.
        String[] numbers = lines.stream().filter(l -> l.startsWith("fill") && l.endsWith(color)).findFirst().orElseThrow().split("[^0-9]+");
        return new int[]{Integer.parseInt(numbers[1]), Integer.parseInt(numbers[3])};
    }

    @Test
    void loadRunsEntrypoints() {
        assertEquals(game.client.method_1479(), PascoClient.RESOURCEPACK_DIR);
    }

    @Test
    void packScreenLaysOutBrowseListAndShowsFirstPageWithIcons() throws Exception {
        List<String> titles = openResourcePacks();
        // The live children list, kept across the resize below, so the size check there reads it
        // after init has run again.
        List<class_339> widgets = game.screen.children;
        // search box, three buttons, Browse list, then the screen's own two lists
        int[][] positions = {{27, 31}, {27, 47}, {48, 47}, {69, 47}, {27, 70}, {175, 70}, {323, 70}};
        for (int i = 0; i < positions.length; i++) {
            assertEquals(positions[i][0], widgets.get(i).x);
            assertEquals(positions[i][1], widgets.get(i).y);
        }
        assertEquals("Aurora", titles.get(0));
        assertEquals("Tundra", titles.get(19));
        class_2960 icon = entry(0).pack.method_30286();
        // Polls until the texture manager's entry for the icon id is no longer the shared missing
        // texture.
        await(() -> game.client.method_1531().get(icon) != class_1047.method_4540());
        class_1043 texture = game.client.method_1531().get(icon);
        // Aurora's icon is ARGB 0xFF3366CC, held as ABGR
        assertEquals(0xFFCC6633, texture.image.getColor(0, 0));
        // a resize runs init again: the same widgets, the Browse list still filled
        game.resize(480, 270);
        // Seven children again means init replaced the old widgets rather than adding a second set
        // beside them.
        assertEquals(positions.length, widgets.size());
        assertEquals(titles, titles());
    }

    @Test
    void searchListsMatchesAndBlankSearchesAllFromPageZero() throws Exception {
        List<String> all = openResourcePacks();
        game.type("MEDIEVAL");
        await(() -> titles().equals(List.of("Brickwork", "Ironclad", "Oaken")));
        // With three hits the next page is empty, so the list must clear.
        game.press("Next Page");
        await(() -> titles().isEmpty());
        // Whitespace only counts as blank: the full first page comes back and currentPage returns
        // to 0, although Next Page had raised it.
        game.type("  ");
        await(() -> titles().equals(all));
        assertEquals(0, provider().currentPage);
    }

    @Test
    void pagesGoForwardAndBackButNotBelowZero() throws Exception {
        List<String> first = openResourcePacks();
        game.press("Next Page");
        await(() -> titles().equals(PAGE_TWO));
        game.press("Previous Page");
        await(() -> titles().equals(first));
        game.press("Previous Page");
        // There is no change to wait for, so a fixed pause gives any page change time to show
        // before checking that the page stayed at 0.
        Thread.sleep(400);
        assertEquals(0, provider().currentPage);
        assertEquals(first, titles());
    }

    @Test
    void sortCyclesIndexesAndSearchesAgain() throws Exception {
        List<String> byRelevance = openResourcePacks();
        game.press("Sorting");
        // Child 3 is the last of the three buttons in the order the layout test checks.
        class_339 sort = game.screen.children.get(3);
        assertEquals("Sorting: Downloads", sort.tooltip.text().text());
        await(() -> titles().subList(0, 3).equals(List.of("Glasswork", "Lumen", "Pixel Perfect")));
        // One press plus four more returns to Relevance, so the sort cycles through five orders.
        for (int i = 0; i < 4; i++) game.press("Sorting");
        assertEquals("Sorting: Relevance", sort.tooltip.text().text());
        await(() -> titles().equals(byRelevance));
    }

    @Test
    void installSavesFirstFileOfFirstMatchingVersion() throws Exception {
        openResourcePacks();
        Path folder = game.client.method_1479();
        installByIcon(0);
        assertTrue(Files.exists(folder.resolve("aurora-1.zip")));
        // Enter on the entry selected by a click right of its icon
        game.click(100, 82 + 36 + 16);
        CustomResourcePackEntry selected = entry(1);
        // 257 is the GLFW key code for Enter; Game sends it to the widget the last click focused,
        // here the Browse list.
        game.key(257);
        assertTrue(selected.isInstalling);
        await(() -> !selected.isInstalling);
        assertTrue(Files.exists(folder.resolve("brickwork-1.zip")));
        // an entry already installing starts no second download, by Enter or by its icon
        selected.isInstalling = true;
        game.key(257);
        game.click(30, 82 + 36 + 16);
        Thread.sleep(300);
        assertTrue(selected.isInstalling);
        // Cleared so that the Ironclad install below can start.
        selected.isInstalling = false;
        // Ironclad's newest version is for fabric, its older one for minecraft
        game.type("ironclad");
        await(() -> titles().equals(List.of("Ironclad")));
        installByIcon(0);
        assertTrue(Files.exists(folder.resolve("ironclad-1.zip")));
        assertFalse(Files.exists(folder.resolve("ironclad-2.zip")));
    }

    @Test
    void installWithoutMatchingVersionSavesNothing() throws Exception {
        openResourcePacks();
        game.press("Next Page");
        await(() -> titles().equals(PAGE_TWO));
        // Wyrm and Yarrow are rows 2 and 3 of PAGE_TWO; each install must still end and clear its
        // flag, though no version matches.
        installByIcon(2);
        installByIcon(3);
        // Files.list keeps the directory open until its stream is closed, hence the
        // try-with-resources.
        try (var files = Files.list(game.client.method_1479())) {
            assertTrue(files.noneMatch(f -> f.getFileName().toString().matches("(wyrm|yarrow).*")));
        }
    }

    @Test
    void installingBarFillStaysInsideBar() throws Exception {
        openResourcePacks();
        // Forced on without a download, so every render below draws the bar; it is reset after the
        // loop.
        entry(0).isInstalling = true;
        for (int frame = 0; frame < 80; frame++) {
            List<String> lines = game.render().lines;
            // The gray strip is the bar and the white one its fill; on each frame the fill must
            // have positive width and lie within the bar.
            int[] bar = fillXs(lines, "#FFAAAAAA");
            int[] fill = fillXs(lines, "#FFFFFFFF");
            assertTrue(fill[0] >= bar[0] && fill[1] > fill[0] && fill[1] <= bar[1], "fill " + fill[0] + ".." + fill[1] + " outside bar");
        }
        entry(0).isInstalling = false;
    }

    @Test
    void dataPackScreenBrowsesAndInstallsDataPacks(@TempDir Path folder) throws Exception {
        // A folder other than the client's resourcepacks one; @TempDir gives a fresh folder, so
        // the file check sees only this install.
        game.open(folder.toString());
        await(() -> titles().equals(List.of("Dungeon Loot", "Sky Islands", "Villager Trades")));
        installByIcon(0);
        assertTrue(Files.exists(folder.resolve("dungeon-loot-1.zip")));
    }
}
