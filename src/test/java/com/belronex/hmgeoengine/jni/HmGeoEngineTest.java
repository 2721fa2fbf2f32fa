/*
 * Runs the native route search on a road graph unpacked once from a zip into a temporary
 * directory. For each query, `roads` loads the graph files, searches between two coordinate pairs
 * in drive or walk mode, and returns the road name of each solved segment in order. The tests
 * compare walk and drive results to show one-way roads and footpaths are honoured, then check the
 * first drive segment's action, instruction text and length.
 */
package com.belronex.hmgeoengine.jni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belronex.hmgeoengine.bean.HmGeoRoute;
import com.belronex.hmgeoengine.bean.HmGeoRouteResult;
import com.belronex.hmroutinglib.hmdev.navi.HmRouteSolveManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** The native routing engine on the road graph shipped in assets/NaviData/LocalNav.zip. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)   // same sandbox as the map tests: a JNI library loads in one class loader only
public class HmGeoEngineTest {
    /**
     * Mode codes passed as the last argument of `SearchingRoutes`.
     */
    private static final int DRIVE = 0, WALK = 1;
    /**
     * Set by `unpackRoadGraph` before any test; it ends with a slash so the graph file names can
     * be appended directly.
     */
    private static String dir;

    @BeforeClass
    public static void unpackRoadGraph() throws Exception {
        File out = Files.createTempDirectory("localnav").toFile();
        // The archive is read from the build output directory, "target" unless the `build.dir`
        // property says otherwise.
        try (InputStream in = new java.io.FileInputStream(System.getProperty("build.dir", "target") + "/assets/NaviData/LocalNav.zip");
             ZipInputStream zip = new ZipInputStream(in)) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                File f = new File(out, e.getName());
                // Parent folders are created first, since entries may name paths inside folders
                // not yet written.
                f.getParentFile().mkdirs();
                // `transferTo` on a `ZipInputStream` copies only the current entry's bytes.
                try (FileOutputStream o = new FileOutputStream(f)) { zip.transferTo(o); }
            }
        }
        // The graph files are expected under a LocalNav folder inside the archive.
        dir = out + "/LocalNav/";
    }

    /**
     * The coordinate values, about 118.7 and 31.9, place x as longitude and y as latitude.
     */
    private static List<String> roads(double sx, double sy, double ex, double ey, int mode) {
        HmGeoEngine engine = HmGeoEngine.getInstance();
        // loads the graph once, as the map screen does
        HmRouteSolveManager.sharedInstance().initMapRouteData(dir + "nss.pois", dir + "nss.rute", dir + "nss.vtxe");
        HmGeoRouteResult result = engine.getGeoRouteResult(engine.SearchingRoutes(sx, sy, ex, ey, -1, mode));
        List<String> names = new ArrayList<>();
        // One name per solved segment, so a road entered twice would appear twice.
        for (HmGeoRoute r : result.getSolvedRoutes()) names.add(r.getSzRouteName());
        return names;
    }

    @Test
    public void driveKeepsToOneWayRoadsAndWalkDoesNot() {
        // from near the south junction to near the palace road junction; 南环路 runs one way, north to south
        assertEquals(List.of("南环路", "东入口大道"), roads(118.7501, 31.8955, 118.7505, 31.9049, WALK));
        // Same endpoints as the walk query; only the mode differs, so the extra middle road comes
        // from the one-way rule alone.
        assertEquals(List.of("南环路", "东南路", "东入口大道"), roads(118.7501, 31.8955, 118.7505, 31.9049, DRIVE));
    }

    @Test
    public void driveAvoidsFootpathsAndNamesTheTurns() {
        HmGeoEngine engine = HmGeoEngine.getInstance();
        // Walking takes a single footpath that driving must avoid.
        assertEquals(List.of("中轴步道"), roads(118.7401, 31.9040, 118.7399, 31.8960, WALK));
        assertEquals(List.of("佛顶宫大道", "南环路", "塔前路"), roads(118.7401, 31.9049, 118.7410, 31.8952, DRIVE));
        // The drive search is repeated to inspect its first segment's turn data.
        HmGeoRoute first = engine.getGeoRouteResult(engine.SearchingRoutes(118.7401, 31.9049, 118.7410, 31.8952, -1, DRIVE)).getSolvedRoutes().get(0);
        assertEquals("右转", first.getAction());
        assertEquals("进入南环路", first.getAssation());
        // Length must be within 10 of 936, allowing small variation in how the route is measured.
        assertTrue(Math.abs(first.getfLength() - 936) < 10);
    }
}
