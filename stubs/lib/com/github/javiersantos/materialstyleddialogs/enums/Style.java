// Stand-in for MaterialStyledDialogs' Style, which no registry serves: the header styles this app
// uses. HEADER_WITH_ICON shows the icon in the coloured header, HEADER_WITH_TITLE the title.
package com.github.javiersantos.materialstyleddialogs.enums;

public enum Style {
    HEADER_WITH_ICON,
    HEADER_WITH_TITLE
}
