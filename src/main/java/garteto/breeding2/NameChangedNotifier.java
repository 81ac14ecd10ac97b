/*
 * Posted runnable that passes the accepted name to the dialog's listener. It reaches the listener
 * through three owner links and reads it at run time.
 */
package garteto.breeding2;

class NameChangedNotifier
  implements Runnable
{
  final NameChangeResponseHandler owner;
  
  NameChangedNotifier(NameChangeResponseHandler owner, String newName)
  {
    this.owner = owner;
    this.newName = newName;
  }
  
  private final String newName;
  
  public void run()
  {
    this.owner.owner.owner.listener.onNameChanged(this.newName);
  }
}
