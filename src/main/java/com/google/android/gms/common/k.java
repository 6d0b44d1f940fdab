/*
 * Gathers l entries from many classes' static arrays into two arrays and exposes each as a lazily
 * cached set. Field a holds only leading entries, while b, filled in the static block,
 * concatenates every source in full. The accessor a() builds its set from b, and b() builds its
 * set from a.
 */
package com.google.android.gms.common;

import java.util.HashSet;
import java.util.Set;

final class k {
    // First entry of each source array (two each for jg and gg); jr is not included here.
    static final l[] a = new l[]{fj.a[0], fn.a[0], em.a[0], kl.a[0], bc.a[0], jz.a[0], ep.a[0], bu.a[0], ki.a[0], kc.a[0], eg.a[0], dc.a[0], ey.a[0], ab.a[0], cz.a[0], fd.a[0], ie.a[0], br.a[0], hh.a[0], hk.a[0], gy.a[0], az.a[0], cg.a[0], ca.a[0], cd.a[0], he.a[0], ix.a[0], at.a[0], aw.a[0], du.a[0], cq.a[0], jg.a[0], jg.a[1], ah.a[0], y.a[0], ja.a[0], in.a[0], ib.a[0], cn.a[0], gg.a[0], gg.a[1], bx.a[0], cj.a[0], aq.a[0], kt.a[0], bo.a[0], p.a[0], cw.a[0], hq.a[0], hy.a[0], dr.a[0], fg.a[0], ih.a[0], fy.a[0], ev.a[0], do_.a[0], kr_2.a[0], bi.a[0], fv.a[0], jl.a[0], m.a[0], bl.a[0], ea.a[0], gb.a[0], jo.a[0], an.a[0], ct.a[0], hb.a[0], s.a[0], is.a[0], gt.a[0], jd.a[0], di.a[0], gk.a[0], jw.a[0], kf.a[0], jt.a[0], kw.a[0], dx.a[0], ko.a[0], fs.a[0], ed.a[0], df.a[0], fq.a[0], gq.a[0], ak.a[0], hn.a[0], ik.a[0], v.a[0], gd.a[0], bf.a[0], es.a[0], gn.a[0], hv.a[0], iq.a[0], ae.a[0], ej.a[0], gv.a[0], dl.a[0], hs.a[0], iv.a[0], fa.a[0]};
    /**
     * Stays null until a() first runs, then holds the set built from b.
     */
    private static Set<l> c = null;
    // Every entry of all source arrays, concatenated.
    static final l[] b;
    /**
     * Cache for b(), filled from array a on first call.
     */
    private static Set<l> d = null;

    static Set<l> a() {
        if (c == null) {
            // With a single l[] argument this resolves to the fixed-arity set builder, not the
            // varargs concatenator, because Java prefers a non-varargs match.
            c = k.a(b);
        }
        return c;
    }

    private static Set<l> a(l[] entries) {
        // Entries equal by equals and hashCode collapse, so the set can be smaller than the array.
        HashSet<l> hashSet = new HashSet<l>(entries.length);
        for (l entry : entries) {
            hashSet.add(entry);
        }
        return hashSet;
    }

    private static l[] a(l[] ... arrays) {
        int index;
        int offset = 0;
        // Reads exactly the first 101 arguments, so fewer throws ArrayIndexOutOfBoundsException
        // and extras are ignored.
        for (index = 0; index < 101; ++index) {
            offset += arrays[index].length;
        }
        l[] result = new l[offset];
        offset = 0;
        // The second pass copies in argument order: lengths 2 then 3 fill slots 0-1, then 2-4, of
        // a size-5 result.
        for (index = 0; index < 101; ++index) {
            l[] source = arrays[index];
            int inner = 0;
            while (inner < source.length) {
                result[offset] = source[inner];
                ++inner;
                ++offset;
            }
        }
        return result;
    }

    static Set<l> b() {
        if (d == null) {
            // Every element of a also appears in b, so this set holds only objects also found in
            // a()'s set.
            d = k.a(a);
        }
        return d;
    }

    static {
        // Lists the same sources as a plus jr, 101 in all, matching the count the helper reads.
        b = k.a(fj.a, fn.a, jr.a, em.a, kl.a, bc.a, jz.a, ep.a, bu.a, ki.a, kc.a, eg.a, dc.a, ey.a, ab.a, cz.a, fd.a, ie.a, br.a, hh.a, hk.a, gy.a, az.a, cg.a, ca.a, cd.a, he.a, ix.a, at.a, aw.a, du.a, cq.a, jg.a, ah.a, y.a, ja.a, in.a, ib.a, cn.a, gg.a, bx.a, cj.a, aq.a, kt.a, bo.a, p.a, cw.a, hq.a, hy.a, dr.a, fg.a, ih.a, fy.a, ev.a, do_.a, kr_2.a, bi.a, fv.a, jl.a, m.a, bl.a, ea.a, gb.a, jo.a, an.a, ct.a, hb.a, s.a, is.a, gt.a, jd.a, di.a, gk.a, jw.a, kf.a, jt.a, kw.a, dx.a, ko.a, fs.a, ed.a, df.a, fq.a, gq.a, ak.a, hn.a, ik.a, v.a, gd.a, bf.a, es.a, gn.a, hv.a, iq.a, ae.a, ej.a, gv.a, dl.a, hs.a, iv.a, fa.a);
    }
}
