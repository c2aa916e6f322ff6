/*
 * Builds an outline with smoothed, continuously curving corners for a given size and density.
 * createOutline derives one corner geometry from the radius, the smoothing and the smaller
 * half-dimension. It then walks the edges clockwise from the top-left, and drawCorner adds three
 * cubic segments per corner through a mapper that rotates shared corner-local coordinates into
 * place. roundTop and roundBottom let either pair of corners stay square. A non-positive radius or
 * dimension yields a plain rectangle.
 */
package app.ui;

import android.graphics.Path;
import kotlin.jvm.functions.Function2;
import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.geometry.Rect;
import androidx.compose.ui.util.InlineClassHelperKt;
import androidx.compose.ui.graphics.AndroidPath_androidKt;
import androidx.compose.ui.graphics.Outline;
import androidx.compose.ui.graphics.AndroidPath;
import kotlin.ranges.RangesKt;
import androidx.compose.ui.geometry.OffsetKt;
import androidx.compose.ui.unit.Density;
import androidx.compose.ui.unit.LayoutDirection;

public final class RoundedCornerShape extends PackedSizeShape {
    public final float cornerRadius;
    public final float smoothing;
    public final boolean roundTop;
    public final boolean roundBottom;

    /**
     * The only constructor fixes smoothing at 0.6 and rounds all four corners.
     */
    public RoundedCornerShape(float cornerRadius) {
        this.cornerRadius = cornerRadius;
        this.smoothing = 0.6f;
        this.roundTop = true;
        this.roundBottom = true;
    }

    // Appends one smoothed corner; the mapper rotates corner-local coordinates into path space.
    public static final void drawCorner(CornerGeometry geometry, AndroidPath pathBuilder, float extent, Function2 mapper, boolean enabled) {
        // A skipped corner draws nothing, so the neighbouring lineTo calls meet at a sharp corner.
        if (!enabled) {
            return;
        }
        float lead = geometry.lead;
        // The first segment starts at local (0, 0), the current path point, and keeps to the local
        // x axis, so it leaves the straight edge without a kink.
        long point1 = ComposeJava.packedValue((Offset) mapper.invoke(lead, 0.0f));
        float handleEnd = lead + geometry.handle;
        long point2 = ComposeJava.packedValue((Offset) mapper.invoke(handleEnd, 0.0f));
        float curveEndX = handleEnd + geometry.curveX;
        float curveY = geometry.curveY;
        long point3 = ComposeJava.packedValue((Offset) mapper.invoke(curveEndX, curveY));
        pathBuilder.cubicTo(InlineClassHelperKt.unpackFloat1(point1), InlineClassHelperKt.unpackFloat2(point1), InlineClassHelperKt.unpackFloat1(point2), InlineClassHelperKt.unpackFloat2(point2), InlineClassHelperKt.unpackFloat1(point3), InlineClassHelperKt.unpackFloat2(point3));
        float radius = geometry.radius;
        float center = extent - radius;
        float chord = geometry.chord;
        float arcEndX = curveEndX + chord;
        float arcEndY = chord + curveY;
        // The arc part uses the standard cubic-Bezier circle approximation: handle = 4/3 ×
        // tan(angle/4) × radius.
        float handleLength = (float) Math.tan((float) Math.toRadians(geometry.arcAngle) / 4.0f) * 1.3333334f * radius;
        // In local space the circle's centre is (extent - radius, radius); tangents at both arc
        // ends come from unitNormal.
        long normal1 = unitNormal(center, radius, curveEndX, curveY);
        long normal2 = unitNormal(center, radius, arcEndX, arcEndY);
        long point4 = ComposeJava.packedValue((Offset) mapper.invoke(InlineClassHelperKt.unpackFloat1(normal1) * handleLength + curveEndX, InlineClassHelperKt.unpackFloat2(normal1) * handleLength + curveY));
        long point5 = ComposeJava.packedValue((Offset) mapper.invoke(arcEndX - InlineClassHelperKt.unpackFloat1(normal2) * handleLength, arcEndY - InlineClassHelperKt.unpackFloat2(normal2) * handleLength));
        long point6 = ComposeJava.packedValue((Offset) mapper.invoke(arcEndX, arcEndY));
        pathBuilder.cubicTo(InlineClassHelperKt.unpackFloat1(point4), InlineClassHelperKt.unpackFloat2(point4), InlineClassHelperKt.unpackFloat1(point5), InlineClassHelperKt.unpackFloat2(point5), InlineClassHelperKt.unpackFloat1(point6), InlineClassHelperKt.unpackFloat2(point6));
        // The last segment mirrors the first with x and y swapped, keeping the corner symmetric
        // about its diagonal.
        float exitX = arcEndX + curveY;
        long point7 = ComposeJava.packedValue((Offset) mapper.invoke(exitX, arcEndY + geometry.curveX));
        long point8 = ComposeJava.packedValue((Offset) mapper.invoke(exitX, arcEndY + geometry.handle + geometry.curveX));
        long point9 = ComposeJava.packedValue((Offset) mapper.invoke(extent, extent));
        // Ending at local (extent, extent) lands on the first point of the next edge.
        pathBuilder.cubicTo(InlineClassHelperKt.unpackFloat1(point7), InlineClassHelperKt.unpackFloat2(point7), InlineClassHelperKt.unpackFloat1(point8), InlineClassHelperKt.unpackFloat2(point8), InlineClassHelperKt.unpackFloat1(point9), InlineClassHelperKt.unpackFloat2(point9));
    }

    // Unit vector perpendicular to the direction from the center to the given point.
    public static final long unitNormal(float centerX, float centerY, float x, float y) {
        float dx = x - centerX;
        float dy = y - centerY;
        // The length is clamped so that a point at the centre does not cause a division by zero.
        float length = RangesKt.coerceAtLeast((float) Math.sqrt((double) ((dy * dy) + (dx * dx))), 1.0E-6f);
        return OffsetKt.Offset(-dy / length, dx / length);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof RoundedCornerShape) {
            RoundedCornerShape other = (RoundedCornerShape) obj;
            float otherRadius = other.cornerRadius;
            // Radius uses dpEquals, while the other fields compare exactly.
            if (ComposeJava.dpEquals(this.cornerRadius, otherRadius) && this.smoothing == other.smoothing && this.roundTop == other.roundTop && this.roundBottom == other.roundBottom) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final Outline createOutline(long size, LayoutDirection layoutDirection, Density density) {
        float width = InlineClassHelperKt.unpackFloat1(size);
        float height = InlineClassHelperKt.unpackFloat2(size);
        float radiusPx = ComposeJava.toPx(density, this.cornerRadius);
        float halfMin = Math.min(width, height) / 2.0f;
        // Any radius or half-dimension at or below zero skips to the rectangle at the end.
        if (!(radiusPx <= 0.0f) && !(halfMin <= 0.0f)) {
            // The radius cannot exceed half of the shorter side; e.g. width 100, height 60 and
            // radius 20 give halfMin 30 and radius 20.
            float radius = RangesKt.coerceAtLeast(Math.min(radiusPx, halfMin), 0.0f);
            CornerGeometry geometry;
            if (radius <= 0.0f) {
                geometry = new CornerGeometry(0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 90.0f);
            } else {
                float smooth = RangesKt.coerceIn(this.smoothing, 0.0f, 1.0f);
                // Smoothing shrinks when there is no room: 30/20 - 1 = 0.5 is less than 0.6, so
                // ratio is 0.5.
                float ratio = RangesKt.coerceAtLeast(Math.min(smooth, halfMin / radius - 1.0f), 0.0f);
                // The corner spans at most halfMin; here min(1.6 × 20, 30) = 30.
                float extent = Math.min((smooth + 1.0f) * radius, halfMin);
                // More smoothing leaves less circular arc; ratio 0.5 gives 45 degrees.
                float arcAngle = (1.0f - ratio) * 90.0f;
                double sin = Math.sin(Math.toRadians(arcAngle / 2.0f));
                double radiusValue = radius;
                // The arc's chord leg: sin(22.5°) × 20 × √2 ≈ 10.824.
                float chord = (float) (sin * radiusValue * Math.sqrt(2.0));
                // For 45 degrees this is tan(11.25°) × 20 ≈ 3.978.
                float tangent = (float) (Math.tan(Math.toRadians((90.0f - arcAngle) / 2.0f / 2.0f)) * radiusValue);
                double ratioAngle = ratio * 45.0f;
                // With ratioAngle 22.5, curveX ≈ 3.675 and curveY ≈ 1.522.
                float curveX = (float) (Math.cos(Math.toRadians(ratioAngle)) * tangent);
                float curveY = (float) (Math.tan(Math.toRadians(ratioAngle)) * curveX);
                // The remaining length is split in thirds: (30 - 10.824 - 3.675 - 1.522)/3 ≈
                // 4.660.
                float handle = (extent - chord - curveX - curveY) / 3.0f;
                geometry = new CornerGeometry(handle * 2.0f, handle, curveX, curveY, extent, chord, radius, arcAngle);
            }
            AndroidPath pathBuilder = (AndroidPath) AndroidPath_androidKt.Path();
            float f = geometry.extent;
            // Each straight edge is shortened by extent only at the ends whose corners are
            // rounded.
            float f2 = this.roundTop ? f : 0.0f;
            float f3 = this.roundTop ? f : 0.0f;
            float f4 = this.roundBottom ? f : 0.0f;
            float f5 = this.roundBottom ? f : 0.0f;
            Path path = pathBuilder.getInternalPath();
            // The path starts on the top edge, just after the top-left corner, and the corners
            // follow clockwise.
            path.moveTo(f2, 0.0f);
            pathBuilder.lineTo(width - f3, 0.0f);
            // Each corner gets its own mapper, and drawCorner adds nothing when that corner is
            // square.
            drawCorner(geometry, pathBuilder, f, new PointOffsetMapper(width, f, 0), this.roundTop);
            pathBuilder.lineTo(width, height - f4);
            drawCorner(geometry, pathBuilder, f, new DiagonalOffsetMapper(width, height, f), this.roundBottom);
            pathBuilder.lineTo(f5, height);
            drawCorner(geometry, pathBuilder, f, new PointOffsetMapper(f, height, 1), this.roundBottom);
            pathBuilder.lineTo(0.0f, f2);
            drawCorner(geometry, pathBuilder, f, new ReverseOffsetMapper(f), this.roundTop);
            path.close();
            return new Outline.Generic(pathBuilder);
        }
        // Degenerate sizes or radii fall back to a rectangle covering the full size.
        return new Outline.Rectangle(new Rect(0.0f, 0.0f, width, height));
    }

    @Override
    public final int hashCode() {
        // The fields are combined with the usual 31 multiplier, in the same order as equals checks
        // them.
        int hash = Float.hashCode(this.cornerRadius) * 31;
        int combined = ((hash + Float.hashCode(this.smoothing)) * 31 + Boolean.hashCode(this.roundTop)) * 31;
        return Boolean.hashCode(this.roundBottom) + combined;
    }
}
