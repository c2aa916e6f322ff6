package app.ui;

import android.graphics.Path;
import app.functions.BinaryFunction;
import app.geometry.OffsetUtils;
import app.geometry.Rect;
import app.geometry.SizeUtils;
import app.graphics.BorderSpec;
import app.graphics.ColorFactory;
import app.graphics.Outline;
import app.graphics.PathBuilder;
import app.graphics.PathOutline;
import app.graphics.RectOutline;
import app.math.MathUtils;
import app.math.PackedFloats;
import app.unit.Density;
import app.unit.Dimensions;
import app.unit.LayoutDirection;
import app.util.ComposerHelper;

/**
 * Rounded-rectangle shape with smoothed corners. The top or bottom corner pair can be left square.
 */
public final class RoundedCornerShape implements BorderSpec {
    public final float cornerRadius;
    public final float smoothing;
    public final boolean roundTop;
    public final boolean roundBottom;

    /**
     * Smoothing is fixed at 0.6 and all four corners are rounded.
     */
    public RoundedCornerShape(float cornerRadius) {
        this.cornerRadius = cornerRadius;
        this.smoothing = 0.6f;
        this.roundTop = true;
        this.roundBottom = true;
    }

    // Appends one smoothed corner; the mapper rotates corner-local coordinates into path space.
    public static final void drawCorner(CornerGeometry geometry, PathBuilder pathBuilder, float extent, BinaryFunction mapper, boolean enabled) {
        // A skipped corner draws nothing. Its edge offsets are then zero, so the straight edges
        // meet at the rectangle corner.
        if (!enabled) {
            return;
        }
        float lead = geometry.lead;
        // The first cubic eases from the straight edge into the arc.
        long point1 = ((OffsetUtils) mapper.invoke(lead, 0.0f)).packedValue;
        float handleEnd = lead + geometry.handle;
        long point2 = ((OffsetUtils) mapper.invoke(handleEnd, 0.0f)).packedValue;
        float curveEndX = handleEnd + geometry.curveX;
        float curveY = geometry.curveY;
        long point3 = ((OffsetUtils) mapper.invoke(curveEndX, curveY)).packedValue;
        pathBuilder.cubicTo(OffsetUtils.getX(point1), OffsetUtils.getY(point1), OffsetUtils.getX(point2), OffsetUtils.getY(point2), OffsetUtils.getX(point3), OffsetUtils.getY(point3));
        float radius = geometry.radius;
        float center = extent - radius;
        float chord = geometry.chord;
        float arcEndX = curveEndX + chord;
        float arcEndY = chord + curveY;
        // Cubic approximation of a circular arc: handle = 4/3·tan(θ/4)·r, about 0.552·r for a 90°
        // arc.
        float handleLength = (float) Math.tan((float) Math.toRadians(geometry.arcAngle) / 4.0f) * 1.3333334f * radius;
        // The handles follow the tangents at both arc ends. The arc center is (extent - radius,
        // radius) in corner-local coordinates.
        long normal1 = unitNormal(center, radius, curveEndX, curveY);
        long normal2 = unitNormal(center, radius, arcEndX, arcEndY);
        long point4 = ((OffsetUtils) mapper.invoke(OffsetUtils.getX(normal1) * handleLength + curveEndX, OffsetUtils.getY(normal1) * handleLength + curveY)).packedValue;
        long point5 = ((OffsetUtils) mapper.invoke(arcEndX - OffsetUtils.getX(normal2) * handleLength, arcEndY - OffsetUtils.getY(normal2) * handleLength)).packedValue;
        long point6 = ((OffsetUtils) mapper.invoke(arcEndX, arcEndY)).packedValue;
        pathBuilder.cubicTo(OffsetUtils.getX(point4), OffsetUtils.getY(point4), OffsetUtils.getX(point5), OffsetUtils.getY(point5), OffsetUtils.getX(point6), OffsetUtils.getY(point6));
        // The last cubic leaves the arc and ends at (extent, extent), which the mapper places on
        // the next edge.
        float exitX = arcEndX + curveY;
        long point7 = ((OffsetUtils) mapper.invoke(exitX, arcEndY + geometry.curveX)).packedValue;
        long point8 = ((OffsetUtils) mapper.invoke(exitX, arcEndY + geometry.handle + geometry.curveX)).packedValue;
        long point9 = ((OffsetUtils) mapper.invoke(extent, extent)).packedValue;
        pathBuilder.cubicTo(OffsetUtils.getX(point7), OffsetUtils.getY(point7), OffsetUtils.getX(point8), OffsetUtils.getY(point8), OffsetUtils.getX(point9), OffsetUtils.getY(point9));
    }

    // Unit vector perpendicular to the direction from the center to the given point.
    public static final long unitNormal(float centerX, float centerY, float x, float y) {
        float dx = x - centerX;
        float dy = y - centerY;
        // The length is floored at 1e-6 to avoid dividing by zero when the point lies on the
        // center.
        float length = MathUtils.coerceAtLeast((float) Math.sqrt((double) ((dy * dy) + (dx * dx))), 1.0E-6f);
        // (-dy, dx) turns the radius vector by 90°, giving the tangent direction.
        return PackedFloats.pack(-dy / length, dx / length);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof RoundedCornerShape) {
            RoundedCornerShape other = (RoundedCornerShape) obj;
            float otherRadius = other.cornerRadius;
            // The radius is compared with Dimensions.areEqual and the other fields exactly.
            // hashCode must cover the same four fields.
            if (Dimensions.areEqual(this.cornerRadius, otherRadius) && this.smoothing == other.smoothing && this.roundTop == other.roundTop && this.roundBottom == other.roundBottom) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final Outline createOutline(long size, LayoutDirection layoutDirection, Density density) {
        float width = SizeUtils.getWidth(size);
        float height = SizeUtils.getHeight(size);
        float radiusPx = density.toPx(this.cornerRadius);
        // The corner radius is capped at half the shorter side.
        float halfMin = Math.min(width, height) / 2.0f;
        // A non-positive radius or an empty size falls back to a plain rectangle.
        if (!(radiusPx <= 0.0f) && !(halfMin <= 0.0f)) {
            float radius = MathUtils.coerceAtLeast(Math.min(radiusPx, halfMin), 0.0f);
            CornerGeometry geometry;
            if (radius <= 0.0f) {
                geometry = new CornerGeometry(0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 90.0f);
            } else {
                float smooth = MathUtils.coerceIn(this.smoothing, 0.0f, 1.0f);
                // Smoothing is limited by the room beyond the radius. Radius 20, halfMin 50 and
                // smoothing 0.6 give ratio 0.6, extent 32 and a 36° arc. At halfMin 20 the ratio
                // drops to 0, giving a 90° arc with extent 20.
                float ratio = MathUtils.coerceAtLeast(Math.min(smooth, halfMin / radius - 1.0f), 0.0f);
                float extent = Math.min((smooth + 1.0f) * radius, halfMin);
                float arcAngle = (1.0f - ratio) * 90.0f;
                double sin = Math.sin(Math.toRadians(arcAngle / 2.0f));
                double radiusValue = radius;
                float chord = (float) (sin * radiusValue * Math.sqrt(2.0));
                float tangent = (float) (Math.tan(Math.toRadians((90.0f - arcAngle) / 2.0f / 2.0f)) * radiusValue);
                double ratioAngle = ratio * 45.0f;
                float curveX = (float) (Math.cos(Math.toRadians(ratioAngle)) * tangent);
                float curveY = (float) (Math.tan(Math.toRadians(ratioAngle)) * curveX);
                // The straight length left after the chord and curve pieces is split into thirds,
                // and the lead takes two of them.
                float handle = (extent - chord - curveX - curveY) / 3.0f;
                geometry = new CornerGeometry(handle * 2.0f, handle, curveX, curveY, extent, chord, radius, arcAngle);
            }
            PathBuilder pathBuilder = ColorFactory.newPath();
            float f = geometry.extent;
            // Square edges use offset 0, so their lines run to the exact corners.
            float f2 = this.roundTop ? f : 0.0f;
            float f3 = this.roundTop ? f : 0.0f;
            float f4 = this.roundBottom ? f : 0.0f;
            float f5 = this.roundBottom ? f : 0.0f;
            Path path = pathBuilder.path;
            // The path runs along the top edge left to right and then clockwise. Each corner's
            // mapper turns corner-local points into that corner's position.
            path.moveTo(f2, 0.0f);
            pathBuilder.lineTo(width - f3, 0.0f);
            drawCorner(geometry, pathBuilder, f, new PointOffsetMapper(width, f, 0), this.roundTop);
            pathBuilder.lineTo(width, height - f4);
            drawCorner(geometry, pathBuilder, f, new DiagonalOffsetMapper(width, height, f), this.roundBottom);
            pathBuilder.lineTo(f5, height);
            drawCorner(geometry, pathBuilder, f, new PointOffsetMapper(f, height, 1), this.roundBottom);
            pathBuilder.lineTo(0.0f, f2);
            drawCorner(geometry, pathBuilder, f, new ReverseOffsetMapper(f), this.roundTop);
            path.close();
            return new PathOutline(pathBuilder);
        }
        return new RectOutline(new Rect(0.0f, 0.0f, width, height));
    }

    @Override
    public final int hashCode() {
        int hash = Float.hashCode(this.cornerRadius) * 31;
        int combined = ComposerHelper.hashBoolean(ComposerHelper.hashFloat(this.smoothing, hash, 31), 31, this.roundTop);
        return Boolean.hashCode(this.roundBottom) + combined;
    }
}
