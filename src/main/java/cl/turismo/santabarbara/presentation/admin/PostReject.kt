/*
 * Rejects a post by having the view model set status RECHAZADO.
 */
package cl.turismo.santabarbara.presentation.admin

internal class PostReject(private val viewModel: AdminViewModel) : (String) -> Unit {
    override fun invoke(postId: String) {
        viewModel.updatePostStatus(postId, "RECHAZADO")
    }
}
