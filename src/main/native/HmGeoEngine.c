/*
 * HmGeoEngine: the native side of com.belronex.hmgeoengine.jni.HmGeoEngine, a shortest-path search
 * on the scenic road graph.
 *
 * Data files (UTF-8 text, one record a line, '#' starts a comment line):
 *   nss.vtxe  vertices  "id lng lat"
 *   nss.rute  roads     "id<TAB>startVertex<TAB>endVertex<TAB>singleDir<TAB>suitForCar<TAB>forbidden<TAB>name<TAB>midpoints"
 *                       singleDir 1: passable only from startVertex to endVertex; suitForCar 0: walking only;
 *                       forbidden 1: closed to vehicles; name may be empty; midpoints "lng,lat;lng,lat" or "-".
 *   nss.pois  places    "id<TAB>lng<TAB>lat<TAB>name" (named in the arrival text)
 * Mode: 0 drive (one-way, car-suitable and forbidden roads respected), 1 walk (any road, both ways).
 * A search snaps start and end to the nearest usable road and returns the path as an ordered list of
 * road pieces (ids 1..n in path order, as a road may be passed twice), each with its points in travel order,
 * the turn onto the next piece ("直行", "左转", "右转", "靠左", "靠右", "左转掉头"; "终点" on the last) and
 * the text naming where it leads ("进入<road>", "到达<place>").
 */
#include <jni.h>
#include <math.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define EARTH_R 6378137.0
#define DEG (M_PI / 180.0)

typedef struct { int id; double x, y; } Vertex;
typedef struct { int id; double x, y; char name[128]; } Poi;
typedef struct {
    int id, sv, ev, singleDir, car, forbidden;
    char name[128];
    int npts; double *pts; /* start vertex, mid points, end vertex: x,y pairs */
    double len;
} Road;
typedef struct {
    int id, road, sv, ev;
    double len;
    int npts; double *pts;
    char action[32];
    char assation[192];
} Piece;

static Vertex *verts; static int nverts;
static Road *roads; static int nroads;
static Poi *pois; static int npois;
static Piece *res; static int nres;
static int removedBarrier;
static int curPiece = -1;

static double dist(double x1, double y1, double x2, double y2) {
    double my = (y1 + y2) / 2 * DEG;
    double dx = (x2 - x1) * DEG * cos(my) * EARTH_R, dy = (y2 - y1) * DEG * EARTH_R;
    return sqrt(dx * dx + dy * dy);
}

static int vertexIndex(int id) {
    for (int i = 0; i < nverts; i++) if (verts[i].id == id) return i;
    return -1;
}

static void freeResult(void) {
    for (int i = 0; i < nres; i++) free(res[i].pts);
    free(res); res = NULL; nres = 0; curPiece = -1;
}

static void freeAll(void) {
    freeResult();
    for (int i = 0; i < nroads; i++) free(roads[i].pts);
    free(roads); roads = NULL; nroads = 0;
    free(verts); verts = NULL; nverts = 0;
    free(pois); pois = NULL; npois = 0;
}

static char *nextField(char **p) {
    char *s = *p, *t;
    if (!s) return "";
    t = strchr(s, '\t');
    if (t) { *t = 0; *p = t + 1; } else *p = NULL;
    t = s + strlen(s);
    while (t > s && (t[-1] == '\n' || t[-1] == '\r')) *--t = 0;
    return s;
}

static int loadVertices(const char *f) {
    FILE *fp = fopen(f, "r"); char line[512]; int cap = 64;
    if (!fp) return 0;
    verts = malloc(cap * sizeof(Vertex));
    while (fgets(line, sizeof line, fp)) {
        Vertex v;
        if (line[0] == '#' || sscanf(line, "%d %lf %lf", &v.id, &v.x, &v.y) != 3) continue;
        if (nverts == cap) verts = realloc(verts, (cap *= 2) * sizeof(Vertex));
        verts[nverts++] = v;
    }
    fclose(fp);
    return nverts > 0;
}

static int loadRoads(const char *f) {
    FILE *fp = fopen(f, "r"); char line[8192]; int cap = 64;
    if (!fp) return 0;
    roads = malloc(cap * sizeof(Road));
    while (fgets(line, sizeof line, fp)) {
        char *p = line, *mid; Road r; int si, ei, pcap;
        if (line[0] == '#' || line[0] == '\n' || line[0] == '\r') continue;
        memset(&r, 0, sizeof r);
        r.id = atoi(nextField(&p)); r.sv = atoi(nextField(&p)); r.ev = atoi(nextField(&p));
        r.singleDir = atoi(nextField(&p)); r.car = atoi(nextField(&p)); r.forbidden = atoi(nextField(&p));
        snprintf(r.name, sizeof r.name, "%s", nextField(&p));
        mid = nextField(&p);
        si = vertexIndex(r.sv); ei = vertexIndex(r.ev);
        if (si < 0 || ei < 0) continue;
        pcap = 4;
        r.pts = malloc(pcap * 2 * sizeof(double));
        r.pts[0] = verts[si].x; r.pts[1] = verts[si].y; r.npts = 1;
        while (mid && *mid && *mid != '-') {
            double x, y; char *semi = strchr(mid, ';');
            if (sscanf(mid, "%lf,%lf", &x, &y) == 2) {
                if (r.npts + 2 > pcap) r.pts = realloc(r.pts, (pcap *= 2) * 2 * sizeof(double));
                r.pts[2 * r.npts] = x; r.pts[2 * r.npts + 1] = y; r.npts++;
            }
            mid = semi ? semi + 1 : NULL;
        }
        if (r.npts + 1 > pcap) r.pts = realloc(r.pts, (pcap + 1) * 2 * sizeof(double));
        r.pts[2 * r.npts] = verts[ei].x; r.pts[2 * r.npts + 1] = verts[ei].y; r.npts++;
        for (int i = 1; i < r.npts; i++) r.len += dist(r.pts[2 * i - 2], r.pts[2 * i - 1], r.pts[2 * i], r.pts[2 * i + 1]);
        if (nroads == cap) roads = realloc(roads, (cap *= 2) * sizeof(Road));
        roads[nroads++] = r;
    }
    fclose(fp);
    return nroads > 0;
}

static int loadPois(const char *f) {
    FILE *fp = fopen(f, "r"); char line[1024]; int cap = 32;
    if (!fp) return 0;
    pois = malloc(cap * sizeof(Poi));
    while (fgets(line, sizeof line, fp)) {
        char *p = line; Poi q;
        if (line[0] == '#' || line[0] == '\n' || line[0] == '\r') continue;
        q.id = atoi(nextField(&p)); q.x = atof(nextField(&p)); q.y = atof(nextField(&p));
        snprintf(q.name, sizeof q.name, "%s", nextField(&p));
        if (npois == cap) pois = realloc(pois, (cap *= 2) * sizeof(Poi));
        pois[npois++] = q;
    }
    fclose(fp);
    return 1;
}

/* may the road be used in this mode, and in which directions */
static int usable(const Road *r, int mode) { return mode != 0 || (r->car && !r->forbidden); }
static int forwardOk(const Road *r, int mode) { (void)r; (void)mode; return 1; }
static int backwardOk(const Road *r, int mode) { return mode != 0 || !r->singleDir; }

typedef struct { int road; double px, py, along; } Snap; /* along: metres from road start */

static int snapPoint(double x, double y, int mode, Snap *out) {
    double best = -1;
    for (int i = 0; i < nroads; i++) {
        Road *r = &roads[i]; double acc = 0;
        if (!usable(r, mode)) continue;
        for (int s = 0; s + 1 < r->npts; s++) {
            double ax = r->pts[2 * s], ay = r->pts[2 * s + 1], bx = r->pts[2 * s + 2], by = r->pts[2 * s + 3];
            double c = cos(ay * DEG), vx = (bx - ax) * c, vy = by - ay, wx = (x - ax) * c, wy = y - ay;
            double l2 = vx * vx + vy * vy, t = l2 > 0 ? (vx * wx + vy * wy) / l2 : 0, px, py, d, seglen;
            t = t < 0 ? 0 : t > 1 ? 1 : t;
            px = ax + (bx - ax) * t; py = ay + (by - ay) * t;
            d = dist(x, y, px, py); seglen = dist(ax, ay, bx, by);
            if (best < 0 || d < best) { best = d; out->road = i; out->px = px; out->py = py; out->along = acc + seglen * t; }
            acc += seglen;
        }
    }
    return best >= 0;
}

/* piece of road k from along-position af (point fx,fy) to at (tx,ty): the road's own points between them, in travel order */
static void addPiece(int k, double af, double fx, double fy, double at, double tx, double ty, int fromV, int toV) {
    Road *r = &roads[k]; Piece *p; double cum = 0, *al = malloc(r->npts * sizeof(double));
    res = realloc(res, (nres + 1) * sizeof(Piece));
    p = &res[nres++]; memset(p, 0, sizeof *p);
    p->id = nres; p->road = k; p->sv = fromV; p->ev = toV; p->len = fabs(at - af);
    p->pts = malloc((r->npts + 2) * 2 * sizeof(double));
    p->pts[0] = fx; p->pts[1] = fy; p->npts = 1;
    for (int i = 0; i < r->npts; i++) { if (i) cum += dist(r->pts[2 * i - 2], r->pts[2 * i - 1], r->pts[2 * i], r->pts[2 * i + 1]); al[i] = cum; }
    for (int j = 0; j < r->npts; j++) {
        int i = af <= at ? j : r->npts - 1 - j;
        if (al[i] > fmin(af, at) + 1e-6 && al[i] < fmax(af, at) - 1e-6) { p->pts[2 * p->npts] = r->pts[2 * i]; p->pts[2 * p->npts + 1] = r->pts[2 * i + 1]; p->npts++; }
    }
    p->pts[2 * p->npts] = tx; p->pts[2 * p->npts + 1] = ty; p->npts++;
    free(al);
}

static double bearing(double x1, double y1, double x2, double y2) {
    return atan2((x2 - x1) * cos(y1 * DEG), y2 - y1) / DEG;
}

static void describe(void) {
    for (int i = 0; i < nres; i++) {
        Piece *p = &res[i];
        if (i + 1 < nres) {
            Piece *q = &res[i + 1]; int n = p->npts;
            double b1 = bearing(p->pts[2 * n - 4], p->pts[2 * n - 3], p->pts[2 * n - 2], p->pts[2 * n - 1]);
            double b2 = bearing(q->pts[0], q->pts[1], q->pts[2], q->pts[3]), d = b2 - b1;
            const char *nm = roads[q->road].name[0] ? roads[q->road].name : "unkown road";
            while (d > 180) d -= 360;
            while (d <= -180) d += 360;
            snprintf(p->action, sizeof p->action, "%s", fabs(d) < 30 ? "直行" : fabs(d) > 150 ? "左转掉头" : fabs(d) < 45 ? (d > 0 ? "靠右" : "靠左") : d > 0 ? "右转" : "左转");
            snprintf(p->assation, sizeof p->assation, "进入%s", nm);
        } else {
            int n = p->npts, bi = -1; double bd = 50;
            for (int k = 0; k < npois; k++) {
                double d = dist(pois[k].x, pois[k].y, p->pts[2 * n - 2], p->pts[2 * n - 1]);
                if (d < bd) { bd = d; bi = k; }
            }
            snprintf(p->action, sizeof p->action, "%s", "终点");
            snprintf(p->assation, sizeof p->assation, "到达%s", bi >= 0 ? pois[bi].name : "终点");
        }
    }
}

/* Dijkstra over the vertices plus start (index nverts) and end (nverts+1) */
static int solve(double sx, double sy, double ex, double ey, int barrier, int mode) {
    Snap s, e; int n = nverts + 2, S = nverts, E = nverts + 1, found;
    double *d; int *prev, *prevRoad, *done;
    freeResult();
    if (!snapPoint(sx, sy, mode, &s) || !snapPoint(ex, ey, mode, &e)) return 0;
    d = malloc(n * sizeof(double)); prev = malloc(n * sizeof(int)); prevRoad = malloc(n * sizeof(int)); done = calloc(n, sizeof(int));
    for (int i = 0; i < n; i++) { d[i] = -1; prev[i] = -1; prevRoad[i] = -1; }
    d[S] = 0;
    for (;;) {
        int u = -1;
        for (int i = 0; i < n; i++) if (!done[i] && d[i] >= 0 && (u < 0 || d[i] < d[u])) u = i;
        if (u < 0 || u == E) break;
        done[u] = 1;
        for (int k = 0; k < nroads; k++) {
            Road *r = &roads[k]; int a = vertexIndex(r->sv), b = vertexIndex(r->ev);
            int tgt[3], nt = 0; double w[3];
            if (!usable(r, mode)) continue;
            if (u == S) {
                if (k != s.road) continue;
                if (forwardOk(r, mode)) { tgt[nt] = b; w[nt++] = r->len - s.along; }
                if (backwardOk(r, mode)) { tgt[nt] = a; w[nt++] = s.along; }
                if (k == e.road && ((e.along >= s.along && forwardOk(r, mode)) || (e.along < s.along && backwardOk(r, mode)))) { tgt[nt] = E; w[nt++] = fabs(e.along - s.along); }
            } else {
                if (a == u && forwardOk(r, mode)) { tgt[nt] = b; w[nt++] = r->len; }
                if (b == u && backwardOk(r, mode)) { tgt[nt] = a; w[nt++] = r->len; }
                if (k == e.road && a == u && forwardOk(r, mode)) { tgt[nt] = E; w[nt++] = e.along; }
                if (k == e.road && b == u && backwardOk(r, mode)) { tgt[nt] = E; w[nt++] = r->len - e.along; }
            }
            for (int j = 0; j < nt; j++) {
                int v = tgt[j];
                if (v < 0 || done[v] || (v < nverts && verts[v].id == barrier)) continue;
                if (d[v] < 0 || d[u] + w[j] < d[v]) { d[v] = d[u] + w[j]; prev[v] = u; prevRoad[v] = k; }
            }
        }
    }
    found = d[E] >= 0;
    if (found) {
        int chain[4096], m = 0;
        for (int v = E; v != S && m < 4096; v = prev[v]) chain[m++] = v;
        for (int i = m - 1; i >= 0; i--) {
            int v = chain[i], u = prev[v], k = prevRoad[v]; Road *r = &roads[k];
            int a = vertexIndex(r->sv);
            double af, at, fx, fy, tx, ty; int fv, tv;
            if (u == S) { fx = s.px; fy = s.py; af = s.along; fv = -1; }
            else { fx = verts[u].x; fy = verts[u].y; fv = verts[u].id; af = (u == a) ? 0 : r->len; }
            if (v == E) { tx = e.px; ty = e.py; at = e.along; tv = -1; }
            else { tx = verts[v].x; ty = verts[v].y; tv = verts[v].id; at = (v == a) ? 0 : r->len; }
            addPiece(k, af, fx, fy, at, tx, ty, fv, tv);
        }
        describe();
    }
    free(d); free(prev); free(prevRoad); free(done);
    return found ? nres : 0;
}

static int search(double sx, double sy, double ex, double ey, int barrier, int mode) {
    int n;
    removedBarrier = 0;
    n = solve(sx, sy, ex, ey, barrier, mode);
    if (n == 0 && barrier >= 0 && vertexIndex(barrier) >= 0) {
        n = solve(sx, sy, ex, ey, -1, mode);
        removedBarrier = n > 0;
    }
    return n;
}

static Piece *piece(int id) {
    if (curPiece >= 0 && curPiece < nres && res[curPiece].id == id) return &res[curPiece];
    for (int i = 0; i < nres; i++) if (res[i].id == id) return &res[i];
    return NULL;
}

#define FN(ret, name) JNIEXPORT ret JNICALL Java_com_belronex_hmgeoengine_jni_HmGeoEngine_##name

FN(jboolean, initMapData)(JNIEnv *env, jobject o, jstring poi, jstring vtx, jstring edge) {
    const char *p = (*env)->GetStringUTFChars(env, poi, 0), *v = (*env)->GetStringUTFChars(env, vtx, 0), *e = (*env)->GetStringUTFChars(env, edge, 0);
    int ok;
    freeAll();
    ok = loadVertices(v) && loadRoads(e) && loadPois(p);
    if (!ok) freeAll();
    (*env)->ReleaseStringUTFChars(env, poi, p); (*env)->ReleaseStringUTFChars(env, vtx, v); (*env)->ReleaseStringUTFChars(env, edge, e);
    return ok ? JNI_TRUE : JNI_FALSE;
}

FN(jint, searchingRoutes)(JNIEnv *env, jobject o, jdouble sx, jdouble sy, jdouble ex, jdouble ey, jint nonVertex, jint mode) {
    return search(sx, sy, ex, ey, nonVertex, mode);
}

FN(jint, searchingRoutes2)(JNIEnv *env, jobject o, jdouble sx, jdouble sy, jdouble ex, jdouble ey, jdouble bx, jdouble by, jint mode) {
    int barrier = -1; double best = -1;
    for (int i = 0; i < nverts; i++) {
        double dd = dist(bx, by, verts[i].x, verts[i].y);
        if (best < 0 || dd < best) { best = dd; barrier = verts[i].id; }
    }
    return search(sx, sy, ex, ey, barrier, mode);
}

FN(void, disposeSearchingResult)(JNIEnv *env, jobject o) { freeResult(); }
FN(void, disposeMapAllData)(JNIEnv *env, jobject o) { freeAll(); }

FN(void, getRouteIds)(JNIEnv *env, jobject o, jintArray ids, jint size) {
    jint *a = (*env)->GetIntArrayElements(env, ids, 0);
    for (int i = 0; i < size && i < nres; i++) a[i] = res[i].id;
    (*env)->ReleaseIntArrayElements(env, ids, a, 0);
}

FN(jboolean, findRouteById)(JNIEnv *env, jobject o, jint id) {
    for (int i = 0; i < nres; i++) if (res[i].id == id) { curPiece = i; return JNI_TRUE; }
    return JNI_FALSE;
}

FN(jboolean, getRemoveBarriersFlag)(JNIEnv *env, jobject o) { return removedBarrier ? JNI_TRUE : JNI_FALSE; }

FN(jstring, getRouteName)(JNIEnv *env, jobject o, jint id) {
    Piece *p = piece(id);
    return (*env)->NewStringUTF(env, p && roads[p->road].name[0] ? roads[p->road].name : "无名道路");
}

FN(jdouble, getRouteLengths)(JNIEnv *env, jobject o, jint id) { Piece *p = piece(id); return p ? p->len : 0; }

FN(void, getRouteEndVertex)(JNIEnv *env, jobject o, jint id, jdoubleArray xy, jint size) {
    Piece *p = piece(id);
    if (p && size >= 2) {
        jdouble v[2] = { p->pts[2 * p->npts - 2], p->pts[2 * p->npts - 1] };
        (*env)->SetDoubleArrayRegion(env, xy, 0, 2, v);
    }
}

FN(jint, getRouteStartVertexIds)(JNIEnv *env, jobject o, jint id) { Piece *p = piece(id); return p ? p->sv : -1; }
FN(jint, getRouteEndVertexIds)(JNIEnv *env, jobject o, jint id) { Piece *p = piece(id); return p ? p->ev : -1; }
FN(jboolean, getRouteSingleDir)(JNIEnv *env, jobject o, jint id) { Piece *p = piece(id); return p && roads[p->road].singleDir; }
FN(jboolean, getRouteSuitForCar)(JNIEnv *env, jobject o, jint id) { Piece *p = piece(id); return p && roads[p->road].car; }
FN(jboolean, getRouteForbidden)(JNIEnv *env, jobject o, jint id) { Piece *p = piece(id); return p && roads[p->road].forbidden; }

FN(jstring, getRouteAction)(JNIEnv *env, jobject o, jint id) { Piece *p = piece(id); return (*env)->NewStringUTF(env, p ? p->action : ""); }
FN(jstring, getRouteAssation)(JNIEnv *env, jobject o, jint id) { Piece *p = piece(id); return (*env)->NewStringUTF(env, p ? p->assation : ""); }
FN(jint, getRouteMidPointCount)(JNIEnv *env, jobject o, jint id) { Piece *p = piece(id); return p ? p->npts : 0; }

FN(void, getRouteMidPoints)(JNIEnv *env, jobject o, jint id, jobjectArray xy, jint size) {
    Piece *p = piece(id);
    for (int i = 0; p && i < size && i < p->npts; i++) {
        jdoubleArray row = (jdoubleArray)(*env)->GetObjectArrayElement(env, xy, i);
        (*env)->SetDoubleArrayRegion(env, row, 0, 2, &p->pts[2 * i]);
        (*env)->DeleteLocalRef(env, row);
    }
}
