/*
 * Sends the post id to the view model with the status string PUBLICADO.
 */
package cl.turismo.santabarbara.presentation.admin

/** Publica una publicación. */
internal class PostPublish(private val viewModel: AdminViewModel) : (String) -> Unit {
    override fun invoke(postId: String) {
        viewModel.updatePostStatus(postId, "PUBLICADO")
    }
}
