/*
 * Holds one shared, class-wide list of category entries that is filled once, when the class is
 * first loaded, by the static block. Callers read the entries through the public static field. The
 * list order is the order of the add calls.
 */
package com.obravik.kidsvideo.vo;

import java.util.ArrayList;

public class Category {

    /**
     * The final modifier fixes only the reference: any code can still add, remove or reorder
     * entries. ArrayList is unsynchronized, so changes from several threads need outside locking.
     */
    public final static ArrayList<CategoryItem> list = new ArrayList<CategoryItem>();

    static {
         // Each entry gets a display title, an identifier string and a thumbnail image URL, in
         // that argument order.
         list.add(new CategoryItem("뽀로로", "UCPUeGC_AL-OnDQORKhRm6iA", "https://yt3.ggpht.com/-1fSorcfuh6M/AAAAAAAAAAI/AAAAAAAAAAA/af2u0NIUW98/s240-c-k-no-mo-rj-c0xffffff/photo.jpg"));
         list.add(new CategoryItem("꼬마버스 타요", "UCxUZwdsqshu2iLQwdEE6e7Q", "https://yt3.ggpht.com/-4Wm5a7MANEw/AAAAAAAAAAI/AAAAAAAAAAA/LDmbDNqKPKU/s240-c-k-no-mo-rj-c0xffffff/photo.jpg"));
         
         // The same two entries are added again from here, so the list ends with ten items
         // alternating between them.
         list.add(new CategoryItem("뽀로로", "UCPUeGC_AL-OnDQORKhRm6iA", "https://yt3.ggpht.com/-1fSorcfuh6M/AAAAAAAAAAI/AAAAAAAAAAA/af2u0NIUW98/s240-c-k-no-mo-rj-c0xffffff/photo.jpg"));
         list.add(new CategoryItem("꼬마버스 타요", "UCxUZwdsqshu2iLQwdEE6e7Q", "https://yt3.ggpht.com/-4Wm5a7MANEw/AAAAAAAAAAI/AAAAAAAAAAA/LDmbDNqKPKU/s240-c-k-no-mo-rj-c0xffffff/photo.jpg"));
         list.add(new CategoryItem("뽀로로", "UCPUeGC_AL-OnDQORKhRm6iA", "https://yt3.ggpht.com/-1fSorcfuh6M/AAAAAAAAAAI/AAAAAAAAAAA/af2u0NIUW98/s240-c-k-no-mo-rj-c0xffffff/photo.jpg"));
         list.add(new CategoryItem("꼬마버스 타요", "UCxUZwdsqshu2iLQwdEE6e7Q", "https://yt3.ggpht.com/-4Wm5a7MANEw/AAAAAAAAAAI/AAAAAAAAAAA/LDmbDNqKPKU/s240-c-k-no-mo-rj-c0xffffff/photo.jpg"));
         list.add(new CategoryItem("뽀로로", "UCPUeGC_AL-OnDQORKhRm6iA", "https://yt3.ggpht.com/-1fSorcfuh6M/AAAAAAAAAAI/AAAAAAAAAAA/af2u0NIUW98/s240-c-k-no-mo-rj-c0xffffff/photo.jpg"));
         list.add(new CategoryItem("꼬마버스 타요", "UCxUZwdsqshu2iLQwdEE6e7Q", "https://yt3.ggpht.com/-4Wm5a7MANEw/AAAAAAAAAAI/AAAAAAAAAAA/LDmbDNqKPKU/s240-c-k-no-mo-rj-c0xffffff/photo.jpg"));
         list.add(new CategoryItem("뽀로로", "UCPUeGC_AL-OnDQORKhRm6iA", "https://yt3.ggpht.com/-1fSorcfuh6M/AAAAAAAAAAI/AAAAAAAAAAA/af2u0NIUW98/s240-c-k-no-mo-rj-c0xffffff/photo.jpg"));
         list.add(new CategoryItem("꼬마버스 타요", "UCxUZwdsqshu2iLQwdEE6e7Q", "https://yt3.ggpht.com/-4Wm5a7MANEw/AAAAAAAAAAI/AAAAAAAAAAA/LDmbDNqKPKU/s240-c-k-no-mo-rj-c0xffffff/photo.jpg"));
    }
}
