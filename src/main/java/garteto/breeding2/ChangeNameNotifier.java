/*
 * Posted runnable that hands the accepted name to the dialog's listener. The listener is read at
 * run time, so it must still be non-null then.
 */
package garteto.breeding2;

class ChangeNameNotifier
  implements Runnable
{
  final ChangeNameResponseHandler owner;
  
  ChangeNameNotifier(ChangeNameResponseHandler owner, String newName)
  {
    this.owner = owner;
    this.newName = newName;
  }
  
  private final String newName;
  
  public void run()
  {
    this.owner.owner.listener.onNameChanged(this.newName);
  }
}
