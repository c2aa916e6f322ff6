/*
 * Packs many unrelated one-argument callbacks into one class. switching_field is fixed at
 * construction and picks which branch invoke runs, and so how the Object argument is cast. The
 * branches build a content transform, set up list items, adjust draw layers, paint a full-size
 * background, format bytes as hex and forward to store helpers. An index that does not match the
 * argument's type fails with ClassCastException.
 */
package app.ui;

import anim.EasingCurve;
import collections.Lists;
import context.ContextElement;
import core.Unit;
import data.Holder;
import drawing.Size;
import functions.UnaryFunction;
import geometry.Sizes;
import graphics.Brush;
import app.graphics.BrushFactory;
import graphics.ChipColor;
import app.graphics.DrawScope;
import graphics.LayerProperties;
import jobs.JobElement;
import listing.ItemRole;
import listing.ListItems;
import listing.ListScope;
import math.Packing;
import transitions.ContentTransform;
import transitions.TransitionScope;
import transitions.Transitions;

import fun.harshit.keelstore.AppEntry;
import fun.harshit.keelstore.Catalog;
import fun.harshit.keelstore.CrashGuard;
import fun.harshit.keelstore.Family;
import fun.harshit.keelstore.InstallerKt;
import fun.harshit.keelstore.Shizuku;
import fun.harshit.keelstore.Store;
import fun.harshit.keelstore.StoreMath;
import fun.harshit.keelstore.StoreRow;
import fun.harshit.keelstore.StoreTools;

import java.util.Arrays;

public final class DispatchLambda2 implements UnaryFunction {
    /**
     * Values 0 through 28 each have a case; any other value falls through to default, which
     * expects a StoreRow.
     */
    public final int switching_field;

    public DispatchLambda2(int i) {
        this.switching_field = i;
    }

    @Override
    public final Object invoke(Object obj) {
        // List and layer branches return this shared Unit; the others return the value they
        // compute.
        Unit unit = Unit.INSTANCE;
        switch (this.switching_field) {
            case 0:
                final TransitionScope scope = (TransitionScope) obj;
                final EasingCurve easing = AnimationSpecs.EASING;
                // Enter is built from timed(200) and exit from timed(120), so incoming content
                // animates longer than outgoing; both pass 2 to their factory.
                return new ContentTransform(Transitions.enter(AnimationSpecs.timed(200), 2), Transitions.exit(AnimationSpecs.timed(120), 2));
            case 1:
                // Cases 1 and 10 do the same work, as do 3, 5, 9 and 11, and 6 and 13.
                ListItems.titled("Loading", (ListScope) obj);
                return unit;
            case 2:
                ListScope listScope = (ListScope) obj;
                float f = CaptureLayout.offset;
                return unit;
            case 3:
                ListItems.plain((ListScope) obj);
                return unit;
            case 4:
                ListItems.titled("Clear", (ListScope) obj);
                return unit;
            case 5:
                ListItems.plain((ListScope) obj);
                return unit;
            case 6:
                ListScope listScope2 = (ListScope) obj;
                ItemRole.Companion.getClass();
                ListItems.withRole(listScope2);
                return unit;
            case 7:
                ((LayerProperties) ((DrawScope) obj)).setCompositingStrategy(1);
                return unit;
            case 8:
                ListScope listScope3 = (ListScope) obj;
                return unit;
            case 9:
                ListItems.plain((ListScope) obj);
                return unit;
            case 10:
                ListItems.titled("Loading", (ListScope) obj);
                return unit;
            case 11:
                ListItems.plain((ListScope) obj);
                return unit;
            case 12:
                ((LayerProperties) ((DrawScope) obj)).setRotationZ(180.0f);
                return unit;
            case 13:
                ListScope listScope4 = (ListScope) obj;
                ItemRole.Companion.getClass();
                ListItems.withRole(listScope4);
                return unit;
            case 14:
                final Size size = (Size) obj;
                final SettingsState state = SettingsStore.current();
                // Paints only when density is Full and preview mode is off; in any other state
                // nothing is drawn.
                if (state.density == Density.Full && !PreviewMode2.isActive()) {
                    final float width = Sizes.width(size.getSize());
                    final float height = Sizes.height(size.getSize());
                    BrushFactory brushFactory = Brush.Companion;
                    // A solid fill of the background colour covers the whole area first, then
                    // three radial glows are layered on top in order.
                    Size.fillRect(size, BrushFactory.solid(brushFactory, state.backgroundColor), 0L, 0L, 0.0f, null, 0, 126);
                    // Glow centre alphas scale with glowStrength: at 1.0 they are 0.26, 0.12 and
                    // 0.13, each fading to transparent at its radius.
                    float f3 = 0.26f * state.glowStrength;
                    ChipColor[] colors = {new ChipColor(ChipColor.withAlpha(f3, state.primary)), new ChipColor(ChipColor.TRANSPARENT)};
                    // Top-left glow centred at 15% width and 5% height with radius 0.9 width; for
                    // a 1000 by 2000 area that is (150, 100) with radius 900.
                    Size.fillRect(size, BrushFactory.radial(brushFactory, Lists.of(colors), Packing.offset(0.15f * width, 0.05f * height), 0.9f * width), 0L, 0L, 0.0f, null, 0, 126);
                    // Right-side glow in the secondary colour, centred at 95% width and 45% height
                    // with radius 0.8 width.
                    Size.fillRect(size, BrushFactory.radial(brushFactory, Lists.of(new ChipColor[]{new ChipColor(ChipColor.withAlpha(state.glowStrength * 0.12f, state.secondary)), new ChipColor(ChipColor.TRANSPARENT)}), Packing.offset(width * 0.95f, 0.45f * height), 0.8f * width), 0L, 0L, 0.0f, null, 0, 126);
                    // Bottom glow tinted with palette entry 6, so the palette must hold at least
                    // seven colours; centred at 30% width and 95% height.
                    Size.fillRect(size, BrushFactory.radial(brushFactory, Lists.of(new ChipColor[]{new ChipColor(ChipColor.withAlpha(state.glowStrength * 0.13f, ((ChipColor) state.palette.get(6)).value)), new ChipColor(ChipColor.TRANSPARENT)}), Packing.offset(0.3f * width, height * 0.95f), width * 0.85f), 0L, 0L, 0.0f, null, 0, 126);
                }
                return unit;
            case 15:
                // Cases 15 and 16 format a byte as two lowercase hex digits; %x on a Byte uses its
                // unsigned value, so (byte) -1 gives "ff".
                return String.format("%02x", Arrays.copyOf(new Object[]{(Byte) obj}, 1));
            case 16:
                return String.format("%02x", Arrays.copyOf(new Object[]{(Byte) obj}, 1));
            case 17:
                return ((Holder) obj).value;
            case 18:
                ContextElement element = (ContextElement) obj;
                // Returns the element only when it is a JobElement, and null for any other context
                // element.
                if (element instanceof JobElement) {
                    return (JobElement) element;
                }
                return null;
            case 19:
                // Cases 19 through 28 and default each cast the argument and hand it to one
                // helper, returning that helper's result unchanged.
                return Catalog.sortKey((AppEntry) obj);
            case 20:
                return Catalog.labelOf((AppEntry) obj);
            case 21:
                return CrashGuard.formatFrame((StackTraceElement) obj);
            case 22:
                return Family.hexOf((Byte) obj);
            case 23:
                return InstallerKt.hexOf((Byte) obj);
            case 24:
                return Shizuku.onAvailability((Boolean) obj);
            case 25:
                return Store.rowLabel((StoreRow) obj);
            case 26:
                return Store.parseEntry((String) obj);
            case 27:
                return StoreMath.parseValue((String) obj);
            case 28:
                return StoreMath.normalize((String) obj);
            default:
                return StoreTools.describe((StoreRow) obj);
        }
    }
}
