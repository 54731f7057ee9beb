/*
 * Serializable pairing of one subjectRating string with its list of NcdsItem entries.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data

import java.io.Serializable

data class SubjectRtngObj (
    var subjectRating: String,
    var ncdsList: List<NcdsItem>
): Serializable {
}
