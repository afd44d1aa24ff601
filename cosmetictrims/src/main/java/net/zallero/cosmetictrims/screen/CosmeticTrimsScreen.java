/*
 * Client-side editor for cosmetic trim settings that never edits TrimConfig directly until Save.
 * The constructor copies every slot's data into a working map, keyed "sword" for the sword and by
 * TrimConfig.armorKey(slot, tier) for each armor slot and tier. Tab, tier, pattern and material
 * controls change only those copies. Content widgets are removed and rebuilt whenever the tab or
 * tier changes, and text fields are flushed first. saveAndClose writes every copy back, saves,
 * requests a profile upload and closes; Cancel closes without writing anything.
 */
package net.zallero.cosmetictrims.screen;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.zallero.cosmetictrims.client.CosmeticTrimsClient;
import net.zallero.cosmetictrims.config.TrimConfig;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;

/**
 * Tab buttons, Save and Cancel are built once in method_25426, while the per-slot content widgets
 * are tracked in fields so clearContent can remove them individually.
 */
@Environment(EnvType.CLIENT)
public class CosmeticTrimsScreen extends class_437 {

    // ---- Layout constants ----
    private static final int PANEL_W = 340;
    private static final int PANEL_H = 260;
    private static final int TAB_W   = 58;
    private static final int TAB_H   = 18;
    private static final int TAB_GAP = 3;

    // 5 tabs: Helmet, Chest, Legs, Boots, Sword
    private static final String[] SLOT_LABELS = {"Helmet", "Chest", "Legs", "Boots", "Sword"};

    // ---- State ----
    private int selectedTab  = 0;
    /**
     * Grows or shrinks without bound as the tier arrows are pressed and is wrapped into range only
     * in tier(). It is not reset by switchTab, so every armor tab opens on the same tier.
     */
    private int selectedTier = 0;

    /**
     * Screen-owned copies of all slot data, so Cancel discards edits by simply dropping this map.
     * Every lookup assumes the constructor filled each key that key() can produce, and that
     * ALL_SLOTS includes "sword".
     */
    private final Map<String, TrimConfig.SlotData> working = new HashMap<>();

    // ---- Widgets ----
    private final class_4185[] tabBtns =
            new class_4185[TrimConfig.ALL_SLOTS.length];

    private class_4185 toggleBtn;
    private class_4185 tierPrev, tierNext;
    private class_4185 patternPrev, patternNext;
    private class_4185 materialPrev, materialNext;
    private class_342 nameField;
    private class_342 modelField;
    private class_4185 saveBtn;
    private class_4185 cancelBtn;

    /**
     * Filling one entry per armor slot and tier up front means switching tier or tab never has to
     * touch the live config.
     */
    public CosmeticTrimsScreen() {
        super(class_2561.method_43473());
        TrimConfig cfg = TrimConfig.get();
        for (String slot : TrimConfig.ALL_SLOTS) {
            if (slot.equals("sword")) {
                working.put(slot, copy(cfg.getSlot(slot)));
            } else {
                for (String tier : TrimConfig.ARMOR_MATERIALS) {
                    working.put(TrimConfig.armorKey(slot, tier),
                            copy(cfg.getArmorSlot(slot, tier)));
                }
            }
        }
    }

    // -----------------------------------------------------------------------
    // Init
    // -----------------------------------------------------------------------

    @Override
    protected void method_25426() {
        int px = px();
        int py = py();

        // The tab row is centred in the panel: with five slots it is 5*58 + 4*3 = 302 pixels wide,
        // so tabX0 = px + (340 - 302) / 2 = px + 19. render repeats this arithmetic for the
        // highlight, so both places must change together.
        int tabsW  = TrimConfig.ALL_SLOTS.length * TAB_W
                + (TrimConfig.ALL_SLOTS.length - 1) * TAB_GAP;
        int tabX0  = px + (PANEL_W - tabsW) / 2;

        for (int i = 0; i < TrimConfig.ALL_SLOTS.length; i++) {
            // The lambda captures idx rather than i because a captured local must be effectively
            // final. SLOT_LABELS must have at least as many entries as ALL_SLOTS or this loop
            // throws.
            final int idx = i;
            tabBtns[i] = class_4185.method_46430(
                    class_2561.method_43470(SLOT_LABELS[i]),
                    btn -> switchTab(idx)
            ).method_46434(tabX0 + i * (TAB_W + TAB_GAP), py + 10, TAB_W, TAB_H)
                    .method_46431();
            method_37063(tabBtns[i]);
        }

        // The Save/Cancel row sits 28 pixels above the panel bottom (py + 232), just below the
        // separator line drawn in render at py + 226. Save spans centre-54 to centre-2 and Cancel
        // spans centre+4 to centre+56.
        int by = py + PANEL_H - 28;
        saveBtn = class_4185.method_46430(
                class_2561.method_43470("Save").method_27692(class_124.field_1060),
                btn -> saveAndClose()
        ).method_46434(px + PANEL_W / 2 - 54, by, 52, 18).method_46431();

        cancelBtn = class_4185.method_46430(
                class_2561.method_43470("Cancel").method_27692(class_124.field_1061),
                btn -> method_25419()
        ).method_46434(px + PANEL_W / 2 + 4, by, 52, 18).method_46431();

        method_37063(saveBtn);
        method_37063(cancelBtn);

        // Runs after the fixed buttons so the first slot's content exists from the moment the
        // screen opens.
        buildContent();
    }

    // -----------------------------------------------------------------------
    // Render
    // -----------------------------------------------------------------------

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        int px = px();
        int py = py();

        ctx.method_25294(px, py, px + PANEL_W, py + PANEL_H, 0xE8101020);
        // Draws a one-pixel outline over the edges of the filled panel.
        border(ctx, px, py, PANEL_W, PANEL_H, 0xFF5EEAD4);

        ctx.method_25294(px + 8, py + 32, px + PANEL_W - 8, py + 33, 0x665EEAD4);
        ctx.method_25294(px + 8, py + PANEL_H - 34, px + PANEL_W - 8, py + PANEL_H - 33, 0x665EEAD4);

        // Title
        String title = "Cosmetic Trims";
        ctx.method_27535(field_22793,
                class_2561.method_43470(title).method_27692(class_124.field_1075),
                px + PANEL_W / 2 - field_22793.method_1727(title) / 2, py - 13, 0xFFFFFFFF);

        // Tab highlight
        int tabsW = TrimConfig.ALL_SLOTS.length * TAB_W
                + (TrimConfig.ALL_SLOTS.length - 1) * TAB_GAP;
        int tabX0 = px + (PANEL_W - tabsW) / 2;
        // The highlight rectangle uses the same x formula as the tab buttons, shifted by
        // selectedTab.
        ctx.method_25294(tabX0 + selectedTab * (TAB_W + TAB_GAP), py + 10,
                tabX0 + selectedTab * (TAB_W + TAB_GAP) + TAB_W, py + 10 + TAB_H,
                0x885EEAD4);

        // The base call draws the registered widgets on top of the background and highlight; the
        // labels and values below are drawn after them.
        super.method_25394(ctx, mouseX, mouseY, delta);

        String slot = slot();
        String tier = tier();
        // The row positions below (py+40, then +26 per row) mirror the ones buildContent uses, so
        // each label and value lines up with its arrows. The extra +5 vertically centres the text
        // within an 18-pixel row.
        TrimConfig.SlotData d = working.get(key());
        int cx = px + PANEL_W / 2;
        int ry = py + 40;

        lbl(ctx, "Override:", px + 16, ry + 5);
        ry += 26;

        if (!slot.equals("sword")) {
            lbl(ctx, "Tier:", px + 58, ry + 5);
            ctx.method_27535(field_22793,
                    class_2561.method_43470(cap(tier)).method_27692(class_124.field_1076),
                    cx - field_22793.method_1727(cap(tier)) / 2, ry + 5, 0xFFFFFFFF);
            ry += 26;

            lbl(ctx, "Pattern:", px + 58, ry + 5);
            // pidx and midx fall back to index 0 for an unknown or null value. The first entry is
            // shown even though the stored value itself is unchanged.
            String pv = cap(TrimConfig.TRIM_PATTERNS[pidx(d)]);
            ctx.method_27535(field_22793,
                    class_2561.method_43470(pv).method_27692(class_124.field_1054),
                    cx - field_22793.method_1727(pv) / 2, ry + 5, 0xFFFFFFFF);
            ry += 26;

            lbl(ctx, "Material:", px + 58, ry + 5);
            String mv = cap(TrimConfig.TRIM_MATERIALS[midx(d)]);
            ctx.method_27535(field_22793,
                    class_2561.method_43470(mv).method_27692(class_124.field_1065),
                    cx - field_22793.method_1727(mv) / 2, ry + 5, 0xFFFFFFFF);
            ry += 30;

            // The preview is built from the same strings shown in the rows above, for example
            // "Preview: Iron Helmet with Coast / Gold" when tier is "iron".
            if (d.enabled) {
                String preview = "Preview: " + cap(tier) + " " + cap(slot)
                        + " with " + pv + " / " + mv;
                ctx.method_27535(field_22793,
                        class_2561.method_43470(preview).method_27692(class_124.field_1076),
                        cx - field_22793.method_1727(preview) / 2, ry, 0xFFFFFFFF);
            } else {
                String hint = "Enable the override above to apply";
                ctx.method_27535(field_22793,
                        class_2561.method_43470(hint).method_27692(class_124.field_1063),
                        cx - field_22793.method_1727(hint) / 2, ry, 0xFFFFFFFF);
            }
        } else {
            // ---- Sword / main-hand weapon tab ----
            // Layout: Display name at ry, model field at ry+26.
            lbl(ctx, "Display name:", px + 16, ry + 5);
            ry += 26;
            lbl(ctx, "Main item model:", px + 16, ry + 5);
            ry += 26;

            // Previews read the live field text, not the working map, so they update on each
            // keystroke. The null checks cover the case where buildContent skipped the fields
            // because field_22787 was null.
            if (d.enabled && nameField != null && !nameField.method_1882().isBlank()) {
                String preview = "Sword will display as: " + nameField.method_1882();
                ctx.method_27535(field_22793,
                        class_2561.method_43470(preview).method_27692(class_124.field_1076),
                        cx - field_22793.method_1727(preview) / 2, ry + 24, 0xFFFFFFFF);
            }
            if (d.enabled && modelField != null && !modelField.method_1882().isBlank()) {
                String preview = "Model id: " + modelField.method_1882();
                ctx.method_27535(field_22793,
                        class_2561.method_43470(preview).method_27692(class_124.field_1065),
                        cx - field_22793.method_1727(preview) / 2, ry + 36, 0xFFFFFFFF);
            }
        }

        // Summary panel right side
        int sx = px + PANEL_W - 80;
        int sy = py + 40;
        lbl(ctx, "Active slots:", sx, sy);
        sy += 12;
        for (String s : TrimConfig.ALL_SLOTS) {
            // Armor slots are reported for the currently selected tier only, so the same slot can
            // show as on or off depending on which tier is showing.
            boolean on = s.equals("sword")
                    ? working.get("sword").enabled
                    : working.get(TrimConfig.armorKey(s, tier())).enabled;
            ctx.method_27535(field_22793,
                    class_2561.method_43470((on ? "● " : "○ ") + cap(s))
                            .method_27692(on ? class_124.field_1060 : class_124.field_1063),
                    sx, sy, 0xFFFFFFFF);
            sy += 11;
        }
    }

    /**
     * Override of the base screen's boolean query, answered false unconditionally.
     */
    @Override public boolean method_25421() { return false; }

    // -----------------------------------------------------------------------
    // Tab switching — destroy old content, build new content
    // -----------------------------------------------------------------------

    private void switchTab(int idx) {
        // Must run before selectedTab changes, because flushTextFields only copies text while
        // slot() still returns "sword".
        flushTextFields();
        selectedTab = idx;
        clearContent();
        buildContent();
    }

    private void clearContent() {
        // Each widget is removed from the screen and its field nulled, so later null checks in
        // render and flushTextFields see the widget as gone.
        if (toggleBtn   != null) { method_37066(toggleBtn);   toggleBtn   = null; }
        if (tierPrev    != null) { method_37066(tierPrev);    tierPrev    = null; }
        if (tierNext    != null) { method_37066(tierNext);    tierNext    = null; }
        if (patternPrev != null) { method_37066(patternPrev); patternPrev = null; }
        if (patternNext != null) { method_37066(patternNext); patternNext = null; }
        if (materialPrev!= null) { method_37066(materialPrev);materialPrev= null; }
        if (materialNext!= null) { method_37066(materialNext);materialNext= null; }
        if (nameField   != null) { method_37066(nameField);   nameField    = null; }
        if (modelField  != null) { method_37066(modelField);  modelField   = null; }
    }

    private void buildContent() {
        int px  = px();
        int py  = py();
        String slot = slot();
        TrimConfig.SlotData d = working.get(key());

        int ry = py + 40;

        toggleBtn = class_4185.method_46430(
                toggleTxt(d.enabled),
                btn -> {
                    // Looks up key() at click time rather than capturing d, so the button always
                    // flips the entry for the current tab and tier.
                    TrimConfig.SlotData sd = working.get(key());
                    sd.enabled = !sd.enabled;
                    btn.method_25355(toggleTxt(sd.enabled));
                }
        ).method_46434(px + PANEL_W / 2 - 50, ry, 100, 18).method_46431();
        method_37063(toggleBtn);

        ry += 26;

        if (!slot.equals("sword")) {
            // switchTier rebuilds all content, replacing these arrow buttons while their own click
            // is being handled.
            tierPrev    = arrow("<", px + 32, ry,       () -> switchTier(-1));
            tierNext    = arrow(">", px + PANEL_W - 50, ry, () -> switchTier(1));
            method_37063(tierPrev);
            method_37063(tierNext);
            ry += 26;

            // The step lambdas mutate the working entry only; render picks up the new value on the
            // next frame without any rebuild.
            patternPrev = arrow("<", px + 32, ry, () -> {
                TrimConfig.SlotData sd = working.get(key());
                sd.trimPattern = step(TrimConfig.TRIM_PATTERNS, sd.trimPattern, -1);
            });
            patternNext = arrow(">", px + PANEL_W - 50, ry, () -> {
                TrimConfig.SlotData sd = working.get(key());
                sd.trimPattern = step(TrimConfig.TRIM_PATTERNS, sd.trimPattern, 1);
            });
            method_37063(patternPrev);
            method_37063(patternNext);
            ry += 26;

            materialPrev= arrow("<", px + 32, ry, () -> {
                TrimConfig.SlotData sd = working.get(key());
                sd.trimMaterial = step(TrimConfig.TRIM_MATERIALS, sd.trimMaterial, -1);
            });
            materialNext= arrow(">", px + PANEL_W - 50, ry, () -> {
                TrimConfig.SlotData sd = working.get(key());
                sd.trimMaterial = step(TrimConfig.TRIM_MATERIALS, sd.trimMaterial, 1);
            });
            method_37063(materialPrev);
            method_37063(materialNext);

        } else if (this.field_22787 != null) {
            // Sword tab: free-form display name text field at the top.
            nameField = new class_342(this.field_22787.field_1772,
                    px + 16, ry, 230, 18, class_2561.method_43470("Name"));
            // Caps the display name at 64 characters; the model id field below allows 128.
            nameField.method_1880(64);
            nameField.method_1852(d.customName != null ? d.customName : "");
            nameField.method_47404(class_2561.method_43470("e.g. Excalibur").method_27692(class_124.field_1063));
            // The changed listener keeps the working entry in step with each edit, and
            // flushTextFields repeats the copy before the fields are removed.
            nameField.method_1863(txt -> working.get("sword").customName = txt);
            method_37063(nameField);
            ry += 26;

            // Second field: full namespaced item model id.
            modelField = new class_342(this.field_22787.field_1772,
                    px + 16, ry, 230, 18, class_2561.method_43470("Model"));
            modelField.method_1880(128);
            modelField.method_1852(d.itemModel != null ? d.itemModel : "");
            modelField.method_47404(
                    class_2561.method_43470("namespace:item/model_name")
                            .method_27692(class_124.field_1063));
            modelField.method_1863(txt -> working.get("sword").itemModel = txt);
            method_37063(modelField);
        }
    }

    /**
     * Text is flushed first so the last typed name and model id are included. The working objects
     * themselves, not copies, are handed to the config, which is safe here only because the screen
     * closes immediately after.
     */
    private void saveAndClose() {
        flushTextFields();
        TrimConfig cfg = TrimConfig.get();
        cfg.putSlot("sword", working.get("sword"));
        for (String s : TrimConfig.ALL_SLOTS) {
            if (!s.equals("sword")) {
                for (String tier : TrimConfig.ARMOR_MATERIALS) {
                    cfg.putArmorSlot(s, tier, working.get(TrimConfig.armorKey(s, tier)));
                }
            }
        }
        cfg.save();
        // The upload request comes after cfg.save(), so it follows the config having been saved.
        CosmeticTrimsClient.requestProfileUpload();
        method_25419();
    }

    /** Sync text field buffers into working data. */
    private void flushTextFields() {
        if (nameField != null && slot().equals("sword")) {
            working.get("sword").customName = nameField.method_1882();
        }
        if (modelField != null && slot().equals("sword")) {
            working.get("sword").itemModel = modelField.method_1882();
        }
    }

    // -----------------------------------------------------------------------
    // Helpers
    // -----------------------------------------------------------------------

    private int px() { return (this.field_22789 - PANEL_W) / 2; }
    /**
     * Integer division centres the panel; on a window smaller than the panel px and py go
     * negative.
     */
    private int py() { return (this.field_22790 - PANEL_H) / 2; }
    private String slot() { return TrimConfig.ALL_SLOTS[selectedTab]; }

    private String tier() {
        int n = TrimConfig.ARMOR_MATERIALS.length;
        if (n == 0) return "";
        // Double modulo keeps negative counters in range: with five tiers, selectedTier = -1 gives
        // (-1 % 5 + 5) % 5 = 4, the last tier. An empty ARMOR_MATERIALS yields "", which then
        // becomes part of the armor key.
        int i = (selectedTier % n + n) % n;
        return TrimConfig.ARMOR_MATERIALS[i];
    }

    /**
     * This is the single source of working-map keys, so it must match the keys the constructor and
     * saveAndClose build.
     */
    private String key() {
        String fixed = slot();
        if (fixed.equals("sword")) return "sword";
        return TrimConfig.armorKey(fixed, tier());
    }

    /**
     * Pressing a tier arrow on the sword tab is ignored, although those arrows only exist on armor
     * tabs.
     */
    private void switchTier(int delta) {
        if (slot().equals("sword")) return;
        selectedTier += delta;
        // Tier changed so the armor key changed — clear and rebuild content
        // so the toggle button reflects the new tier's enabled state.
        clearContent();
        buildContent();
    }

    private class_2561 toggleTxt(boolean on) {
        return on
                ? class_2561.method_43470("● Enabled").method_27692(class_124.field_1060)
                : class_2561.method_43470("○ Disabled").method_27692(class_124.field_1080);
    }

    /**
     * Builds a 16×18 button that runs r on click. The caller still has to register it with
     * method_37063.
     */
    private class_4185 arrow(String lbl, int x, int y, Runnable r) {
        return class_4185.method_46430(class_2561.method_43470(lbl), btn -> r.run())
                .method_46434(x, y, 16, 18).method_46431();
    }

    private void lbl(class_332 ctx, String text, int x, int y) {
        ctx.method_27535(field_22793,
                class_2561.method_43470(text).method_27692(class_124.field_1080), x, y, 0xFFAAAAAA);
    }

    /**
     * Draws four one-pixel strips (top, bottom, left and right edges) inside the w×h box.
     */
    private void border(class_332 ctx, int x, int y, int w, int h, int c) {
        ctx.method_25294(x, y, x+w, y+1, c);
        ctx.method_25294(x, y+h-1, x+w, y+h, c);
        ctx.method_25294(x, y, x+1, y+h, c);
        ctx.method_25294(x+w-1, y, x+w, y+h, c);
    }

    private int pidx(TrimConfig.SlotData d) {
        int i = idx(TrimConfig.TRIM_PATTERNS, d.trimPattern);
        return i < 0 ? 0 : i;
    }
    private int midx(TrimConfig.SlotData d) {
        int i = idx(TrimConfig.TRIM_MATERIALS, d.trimMaterial);
        return i < 0 ? 0 : i;
    }
    private int idx(String[] arr, String v) {
        for (int i = 0; i < arr.length; i++) if (arr[i].equals(v)) return i;
        return -1;
    }
    /**
     * An unknown current value is treated as index 0, so stepping forward from it gives arr[1] and
     * stepping back gives the last entry. The wrap works like tier(): from index 0 with d = -1 and
     * length 10, it gives (-1 % 10 + 10) % 10 = 9.
     */
    private String step(String[] arr, String cur, int d) {
        int i = idx(arr, cur); if (i < 0) i = 0;
        return arr[((i + d) % arr.length + arr.length) % arr.length];
    }
    /**
     * Uppercases only the first character, for example "sword" becomes "Sword". Null and empty
     * strings are returned as they are.
     */
    private String cap(String s) {
        return (s != null && !s.isEmpty())
                ? Character.toUpperCase(s.charAt(0)) + s.substring(1) : s;
    }
    /**
     * Copies field by field so that edits on the screen never reach the config's own objects
     * before Save. The fields are booleans and Strings, so copying the references is enough.
     */
    private static TrimConfig.SlotData copy(TrimConfig.SlotData s) {
        TrimConfig.SlotData c = new TrimConfig.SlotData();
        c.enabled      = s.enabled;
        c.trimPattern  = s.trimPattern;
        c.trimMaterial = s.trimMaterial;
        c.customName   = s.customName;
        c.itemModel    = s.itemModel;
        return c;
    }
}
